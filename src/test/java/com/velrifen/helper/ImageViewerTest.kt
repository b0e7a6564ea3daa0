/*
 * Checks the image viewer in gallery and single mode over three PNG rows in category 1. Two rows
 * get real 20 by 20 pictures, while a.png holds plain text and so cannot be decoded. open fills
 * the fragment's static list and sets the gallery extra only in gallery mode. touches counts
 * content_touch rows per file to check that paging records a look.
 */
package com.velrifen.helper

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.velrifen.helper.TestContent.find
import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.dbagents.HelperDatabase
import com.velrifen.helper.fileviewer.imagegallery.ImageViewerActivity
import com.velrifen.helper.products.contentfile.ContentFileListFragment
import com.velrifen.helper.utilities.HelperUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageViewerTest {
    @Before
    fun content() {
        TestContent.sql("""
            INSERT INTO content_file (id, category_id, readable_name, file_name, mime_type) VALUES
              (1, 1, 'b.png', 'b.png', 'image/png'), (2, 1, 'C.png', 'C.png', 'image/png'), (3, 1, 'a.png', 'a.png', 'image/png')""")
        listOf("b.png", "C.png").forEach { TestContent.png(it) }
        // Text inside a .png name is what drives the fallback to the default thumbnail.
        HelperUtil.appContext.filesDir.resolve("a.png").writeText("not a picture")
    }

    private fun open(galleryMode: Boolean): ImageViewerActivity {
        ContentFileListFragment.FragmentContentFiles =
            if (galleryMode) ContentFileDAO.getContentFilesForCategory(HelperUtil.appContext, 1) else arrayListOf()
        val intent = Intent(HelperUtil.appContext, ImageViewerActivity::class.java)
            .putExtra(ImageViewerActivity.SELECTED_FILE_ID, "1")
        // Without this extra the activity shows the single viewer rather than the pager.
        if (galleryMode) intent.putStringArrayListExtra(ImageViewerActivity.GALLERY_MODE, arrayListOf("1", "2", "3"))
        return Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup().get()
    }

    private fun touches(id: Int) = HelperDatabase.getInstance(HelperUtil.appContext).readableDatabase
        .rawQuery("SELECT COUNT(*) FROM content_touch WHERE content_file_id = ?", arrayOf("$id"))
        .use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun galleryPagesThroughTheSortedFilesWithCounterAndTitle() {
        val activity = open(galleryMode = true)
        val pager = activity.findViewById<ViewPager2>(R.id.viewpager)
        val counter = { TestContent.texts(activity.supportActionBar!!.customView) }
        // The order C.png, a.png, b.png puts upper case before lower case, so the selected file 1,
        // b.png, lands on page 2.
        assertEquals(listOf("C.png", "a.png", "b.png"), ImageViewerActivity.galleryContentFiles.map { it.readableName })
        assertEquals(2, pager.currentItem)
        // The counter shows the one-based position, a slash, the total, then the file name: page 2
        // of 3 reads "3 / 3 b.png".
        assertEquals(listOf("3", "/", "3", "b.png"), counter())

        val buttons = find(activity.supportActionBar!!.customView) { it is LinearLayout } as LinearLayout
        // Child 4 moves forward from the last page and wraps to page 0; child 3, tapped next,
        // moves back from page 0 and wraps to page 2.
        buttons.getChildAt(4).performClick()
        assertEquals(0, pager.currentItem)
        assertEquals(listOf("1", "/", "3", "C.png"), counter())
        // Showing C.png, which is file 2, adds exactly one touch row for it.
        assertEquals(1, touches(2))

        (find(activity.supportActionBar!!.customView) { it is LinearLayout } as LinearLayout).getChildAt(3).performClick()
        assertEquals(2, pager.currentItem)
        assertEquals(listOf("3", "/", "3", "b.png"), counter())
        // After the wrap back, file 1 has exactly one touch row.
        assertEquals(1, touches(1))
    }

    @Test
    fun galleryShowsEachPictureOrTheTypesDefaultThumbnail() {
        val activity = open(galleryMode = true)
        // ViewPager2's first child is its RecyclerView, so pages are read through their view
        // holders.
        val pages = (activity.findViewById<ViewPager2>(R.id.viewpager).getChildAt(0) as RecyclerView)
        TestContent.idleUntil(millis = 100)
        val image = { position: Int -> (pages.findViewHolderForAdapterPosition(position)!!.itemView as ImageView).drawable }
        // Page 0 is C.png, a real 20 px picture, so its bitmap keeps that width.
        assertEquals(20, (image(0) as BitmapDrawable).bitmap.width)
        val thumbnail = BitmapFactory.decodeResource(activity.resources, R.drawable.ic_thumb_image)
        // Page 1 is a.png, which cannot be decoded, so it must show exactly the ic_thumb_image
        // bitmap.
        assertTrue(thumbnail.sameAs((image(1) as BitmapDrawable).bitmap))
    }

    @Test
    fun galleryOverOneFileHasNoCounter() {
        // The intent still lists three ids, yet with one row left the action bar must show no
        // visible counter and only the file name as title.
        TestContent.sql("DELETE FROM content_file WHERE id > 1")
        val activity = open(galleryMode = true)
        assertNull(activity.supportActionBar!!.customView?.takeIf { it.isShown })
        assertEquals("b.png", activity.supportActionBar!!.title)
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-mdpi")
    fun singleViewerScalesThePictureToTheView() {
        // Overwrites b.png with a 200 by 100 picture.
        TestContent.png("b.png", 200, 100)
        val activity = open(galleryMode = false)
        TestContent.idleUntil(millis = 100)
        val bitmap = (activity.findViewById<ImageView>(R.id.imageView).drawable as BitmapDrawable).bitmap
        // At mdpi a 400dp wide view is 400 px, so the 200 by 100 picture scales by 2 to 400 by 200
        // and keeps its 2:1 ratio.
        assertEquals(listOf(400, 200), listOf(bitmap.width, bitmap.height))
        // Once the picture is set, the progress bar is gone.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.galleryProgressBar).visibility)
        assertEquals("b.png", activity.supportActionBar!!.title)
    }
}
