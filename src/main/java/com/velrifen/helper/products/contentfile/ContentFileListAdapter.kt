/*
 * Lists content files by readable name and passes the tapped file to onClick; setContentFiles
 * replaces the whole list.
 */
package com.velrifen.helper.products.contentfile

import android.content.Context
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.products.TextRowAdapter

/** A row per file, with its readable name. */
class ContentFileListAdapter(context: Context, onClick: (ContentFile) -> Unit) :
    TextRowAdapter<ContentFile>({ it.readableName }, onClick) {

    fun setContentFiles(files: List<ContentFile>) {
        items = files
    }
}
