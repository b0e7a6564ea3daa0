package com.velrifen.helper.utilities

import android.content.ContentValues
import com.velrifen.helper.dbagents.HelperDatabase

object HomebrewAnalyticsAgent {
    /** Records that a content file was looked at, in content_touch. */
    fun reportContentTouch(id: String) {
        val values = ContentValues()
        values.put("content_file_id", id)
        values.put("touched_at", System.currentTimeMillis())
        HelperDatabase.getInstance(HelperUtil.appContext).writableDatabase.insert("content_touch", null, values)
    }
}
