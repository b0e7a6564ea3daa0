/*
 * Writes a file's bookmark flag to content_file on the IO dispatcher, inside the scope the caller
 * passes.
 */
package com.velrifen.helper.myfiles.bookmarks

import android.content.ContentValues
import com.velrifen.helper.dbagents.HelperDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ContentFileBookmarkActions(private val database: HelperDatabase) {
    /** Stores the flag in content_file.bookmarked, off the main thread, in that scope. */
    fun toggleBookmark(scope: CoroutineScope, contentFileId: String, isBookmarked: Boolean) {
        scope.launch(Dispatchers.IO) {
            val values = ContentValues()
            values.put("bookmarked", if (isBookmarked) 1 else 0)
            // An id with no row updates zero rows without error; the update's result is not
            // checked.
            database.writableDatabase.update("content_file", values, "id = ?", arrayOf(contentFileId))
        }
    }
}
