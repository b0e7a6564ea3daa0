/*
 * Groups the write helpers for content files over the shared HelperDatabase; each getInstance
 * builds a new wrapper, but the helper underneath is the single shared one.
 */
package com.velrifen.helper.dbagents.contentfile

import android.content.Context
import com.velrifen.helper.dbagents.HelperDatabase
import com.velrifen.helper.myfiles.bookmarks.ContentFileBookmarkActions

/** The writes that the app makes to content files. */
class ContentFileDatabaseActions private constructor(database: HelperDatabase) {
    val bookmarkActions = ContentFileBookmarkActions(database)

    companion object {
        fun getInstance(context: Context) = ContentFileDatabaseActions(HelperDatabase.getInstance(context))
    }
}
