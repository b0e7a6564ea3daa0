/*
 * Checks the image viewer's bookmark and share menu items over a category of two pictures. Each
 * test opens the viewer on file 1 with both files in the gallery. It finds action-bar items by id
 * in the window's view tree and reads the bookmarked flag straight from the database. Bookmarks
 * are checked across paging and a reopen, and sharing is checked for each page's file and for the
 * product screen, which has no such items.
 */
package com.velrifen.helper

import android.content.Intent
import android.net.Uri
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.viewpager2.widget.ViewPager2
import com.velrifen.helper.Activities.ProductActivity
import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.dbagents.HelperDatabase
import com.velrifen.helper.fileviewer.imagegallery.ImageViewerActivity
import com.velrifen.helper.products.contentfile.ContentFileListFragment
import com.velrifen.helper.utilities.HelperUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BookmarkShareTest {
    @Before
    fun content() {
        // FileProvider caches each authority's roots for the process, while every test has a files
        // dir of its own, so the cache is cleared before any content URI is built.
        TestContent.forgetFileProviderRoots()
        TestContent.sql("""
            INSERT INTO product VALUES (1, 'Guide');
            INSERT INTO content_category VALUES (1, 1, 'Pictures', 1);
            INSERT INTO content_file (id, category_id, readable_name, file_name, mime_type) VALUES
              (1, 1, 'a.png', 'a.png', 'image/png'), (2, 1, 'b.jpg', 'b.jpg', 'image/jpeg')""")
        // The static list is filled with both files before any viewer opens.
        ContentFileListFragment.FragmentContentFiles = ContentFileDAO.getContentFilesForCategory(HelperUtil.appContext, 1)
    }

    private fun open(): ImageViewerActivity {
        val intent = Intent(HelperUtil.appContext, ImageViewerActivity::class.java)
            .putExtra(ImageViewerActivity.SELECTED_FILE_ID, "1")
            .putStringArrayListExtra(ImageViewerActivity.GALLERY_MODE, arrayListOf("1", "2"))
        // The short idle lets work the viewer posts back to the main looper finish before menu
        // items are looked up.
        return Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get()
            .also { TestContent.idleUntil(millis = 200) }
    }

    private fun menuItem(activity: ImageViewerActivity, id: Int) = TestContent.find(activity.window.decorView) {
        it is ActionMenuItemView && it.itemData.itemId == id
    } as ActionMenuItemView

    /**
     * performClick returns false when no click listener ran, so check turns an unhandled tap into
     * a failure.
     */
    private fun tap(activity: ImageViewerActivity, id: Int) = check(menuItem(activity, id).performClick())

    /**
     * The shadow reports which drawable resource the icon came from, so the off state reads as
     * ic_myfiles_fav and the on state as ic_favorite_white_24dp.
     */
    private fun bookmarkIcon(activity: ImageViewerActivity) =
        shadowOf(menuItem(activity, R.id.my_files).itemData.icon).createdFromResId

    private fun bookmarked(id: Int) = HelperDatabase.getInstance(HelperUtil.appContext).readableDatabase
        .rawQuery("SELECT bookmarked FROM content_file WHERE id = ?", arrayOf("$id"))
        .use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun bookmarkTogglesTheShownFileAndItsIcon() {
        var activity = open()
        assertEquals(R.drawable.ic_myfiles_fav, bookmarkIcon(activity))
        tap(activity, R.id.my_files)
        assertEquals(R.drawable.ic_favorite_white_24dp, bookmarkIcon(activity))
        // The icon changes at once but the row may be written later, so the test polls the
        // database before asserting.
        TestContent.idleUntil({ bookmarked(1) == 1 })
        assertEquals(1, bookmarked(1))

        // Paging to b.jpg must switch the icon back to off, since file 2 is not bookmarked.
        activity.findViewById<ViewPager2>(R.id.viewpager).setCurrentItem(1, false)
        TestContent.idleUntil({ bookmarkIcon(activity) == R.drawable.ic_myfiles_fav })
        tap(activity, R.id.my_files)
        TestContent.idleUntil({ bookmarked(2) == 1 })
        // A second tap on the same file clears its bookmark, leaving file 1 at 1 and file 2 at 0.
        tap(activity, R.id.my_files)
        TestContent.idleUntil({ bookmarked(2) == 0 })
        assertEquals(listOf(1, 0), listOf(bookmarked(1), bookmarked(2)))

        activity.finish()
        // A fresh viewer on file 1 must read the stored bookmark, so the on icon shows without any
        // tap.
        activity = open()
        TestContent.idleUntil({ bookmarkIcon(activity) == R.drawable.ic_favorite_white_24dp })
        assertEquals(R.drawable.ic_favorite_white_24dp, bookmarkIcon(activity))
    }

    @Test
    fun shareSendsTheShownFile() {
        val activity = open()
        // Each share tap must start a chooser, and the lambda returns the send intent wrapped
        // inside it.
        val sent = {
            tap(activity, R.id.share)
            val chooser = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        }
        var send = sent()
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        assertEquals("a.png", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
        activity.findViewById<ViewPager2>(R.id.viewpager).setCurrentItem(1, false)
        send = sent()
        assertEquals("image/jpeg", send.type)
        // The stream is a content URI, not a file path, and its last segment is the shown file's
        // name.
        assertEquals("content", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)
        assertEquals("b.jpg", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)

        // The product screen shows no action menu items at all, so share and bookmark live only in
        // the viewer.
        val product = Robolectric.buildActivity(ProductActivity::class.java).setup().get()
        assertNull(TestContent.find(product.window.decorView) { it is ActionMenuItemView })
    }
}
