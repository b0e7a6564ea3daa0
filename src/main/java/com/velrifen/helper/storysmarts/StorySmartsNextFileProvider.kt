package com.velrifen.helper.storysmarts

import com.velrifen.helper.Activities.VelriFenBaseActivity
import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.models.ContentFile

class StorySmartsNextFileProvider(private val activity: VelriFenBaseActivity) {
    /** The file after this one in its category, by id, or null when it is the last. */
    fun getNextFile(file: ContentFile): ContentFile? = ContentFileDAO.getNextContentFile(activity, file)
}
