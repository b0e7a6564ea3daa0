package com.velrifen.helper.models

import android.content.Context
import com.velrifen.helper.dbagents.ContentFileDAO

object ModelHelper {
    /** The content file with that id, or null. */
    fun contentFile(context: Context, id: Long): ContentFile? =
        ContentFileDAO.getContentFileForID(context, id.toString())
}
