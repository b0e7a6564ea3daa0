/*
 * Exposes a content file's display fields to an overlay and handles its actions: dismissing clears
 * the shared fromStorySmarts flag before running the callback, while opening sets it and passes
 * the file id to the viewer.
 */
package com.velrifen.helper.storysmarts

import android.content.Context
import com.velrifen.helper.fileviewer.ContentFileViewer
import com.velrifen.helper.models.ApplicationModel
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.utilities.S3Item

class StorySmartsOverlayPresenter(
        val contentFile: ContentFile,
        val dismissAction: () -> Unit
) {
    val name: String? = contentFile.readableName
    val fileName: String? = contentFile.fileName
    /**
     * Null unless the file has a thumbnail and the current application enables thumbnails.
     */
    val image: S3Item.S3URL? = contentFile.thumbnail?.let {
        if (ApplicationModel.getCurrentApplication().thumbnailEnabled) S3Item.S3URL(it) else null
    }
    val errorImage: Int = contentFile.MIMType.defaultThumbnailResolver()

    fun dismiss() {
        SmartsActivityHelper.fromStorySmarts = false
        dismissAction()
    }

    fun openContent(context: Context) {
        SmartsActivityHelper.fromStorySmarts = true
        ContentFileViewer.openFile(context, contentFile.id)
    }
}
