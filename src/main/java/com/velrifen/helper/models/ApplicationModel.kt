/*
 * Builds an ApplicationModel from the lowest-id application row through HelperUtil.appContext,
 * which HelperApplication sets.
 */
package com.velrifen.helper.models

import com.velrifen.helper.dbagents.HelperDatabase
import com.velrifen.helper.utilities.HelperUtil

/**
 * The application row; with none, the schema's defaults.
 */
class ApplicationModel(val thumbnailEnabled: Boolean) {
    companion object {
        /**
         * With no row, moveToFirst fails and the expression yields true, matching the column
         * default of 1; otherwise any nonzero value is true.
         */
        fun getCurrentApplication(): ApplicationModel =
            HelperDatabase.getInstance(HelperUtil.appContext).readableDatabase
                .rawQuery("SELECT thumbnail_enabled FROM application ORDER BY id LIMIT 1", null)
                .use { ApplicationModel(!it.moveToFirst() || it.getInt(0) != 0) }
    }
}
