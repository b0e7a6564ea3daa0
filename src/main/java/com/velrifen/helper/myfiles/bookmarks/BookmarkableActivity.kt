/*
 * Shows a bookmark toggle in the options menu for one content file and keeps its icon in step with
 * the stored flag. A subclass calls setContentFileId, which reads the stored flag on the IO
 * dispatcher and applies it on the main thread. onPrepareOptionsMenu caches the menu item and
 * applies the current flag, and a tap flips the flag locally and hands the new value to
 * bookmarkActions. onCreate and setContentFileId must both run before the first tap, because
 * bookmarkActions and contentFileId are lateinit and reading them unset throws.
 */
package com.velrifen.helper.myfiles.bookmarks

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.lifecycleScope
import com.velrifen.helper.Activities.VelriFenBaseActivity
import com.velrifen.helper.R
import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.dbagents.contentfile.ContentFileDatabaseActions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BookmarkableActivity : VelriFenBaseActivity() {

    /**
     * Cached so that a load finishing after the menu is prepared can still update the icon.
     */
    private var bookmarkedMenuItem: MenuItem? = null
    /**
     * Drives both the icon and the value written on a tap, and stays false until a load or tap
     * sets it.
     */
    private var isBookmarked = false
    private lateinit var contentFileId: String
    private var loadJob: Job? = null

    private lateinit var bookmarkActions: ContentFileBookmarkActions


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bookmarkActions = ContentFileDatabaseActions.getInstance(this).bookmarkActions
    }

    fun setContentFileId(contentFileId: String) {
        this.contentFileId = contentFileId

        // Loads the stored flag off the main thread. If the menu is not prepared yet,
        // onPrepareOptionsMenu applies isBookmarked later. A newer id, a tap or destroy cancels
        // the load, so a stale flag is never applied.
        loadJob?.cancel()
        loadJob = lifecycleScope.launch(Dispatchers.IO) {
            val contentFile = ContentFileDAO.getContentFileForID(this@BookmarkableActivity, contentFileId)
            val stored = contentFile?.bookmarked ?: false

            withContext(Dispatchers.Main) {
                isBookmarked = stored
                bookmarkedMenuItem?.let { updateBookmarkItem(it, isBookmarked) }
            }
        }
    }


    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        super.onPrepareOptionsMenu(menu)

        // The subclass menu must hold an item with this id, since a missing item reaches the
        // non-null parameter of updateBookmarkItem and throws.
        val bookmarkItem = menu.findItem(R.id.my_files)
        bookmarkedMenuItem = bookmarkItem
        updateBookmarkItem(bookmarkItem, isBookmarked)

        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.my_files -> {
                loadJob?.cancel()
                isBookmarked = !isBookmarked
                updateBookmarkItem(item, isBookmarked)
                // Passes the new state rather than a flip request, so a tap from false sends true.
                bookmarkActions.toggleBookmark(lifecycleScope, contentFileId, isBookmarked)
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun updateBookmarkItem(menuItem: MenuItem, isBookmarked: Boolean) {
        // Filled icon for bookmarked, outline icon otherwise.
        if (isBookmarked) menuItem.setIcon(R.drawable.ic_favorite_white_24dp)
        else menuItem.setIcon(R.drawable.ic_myfiles_fav)
    }
}
