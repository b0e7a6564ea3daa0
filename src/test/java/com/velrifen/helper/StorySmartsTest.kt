/*
 * Checks the overlay that suggests the next file of a category while the viewer shows one. Three
 * pictures share category 1, and only file 2 has a thumbnail, a 30 by 30 PNG under thumbs. The
 * application row enables thumbnails. view opens the viewer on one file and advances the main
 * looper by 1100 ms, so delayed overlay work can run.
 */
package com.velrifen.helper

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.fileviewer.imagegallery.ImageViewerActivity
import com.velrifen.helper.products.contentfile.ContentFileListFragment
import com.velrifen.helper.storysmarts.SmartsActivityHelper
import com.velrifen.helper.utilities.HelperUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StorySmartsTest {
    @Before
    fun content() {
        TestContent.sql("""
            INSERT INTO application VALUES (1, 'Helper', 1);
            INSERT INTO content_file (id, category_id, readable_name, file_name, mime_type, thumbnail) VALUES
              (1, 1, 'one', 'one.png', 'image/png', NULL), (2, 1, 'two', 'two.png', 'image/png', 'thumbs/two.png'),
              (3, 1, 'three', 'three.png', 'image/png', NULL)""")
        // The thumbnail path has a directory, which must exist before the PNG is written.
        HelperUtil.appContext.filesDir.resolve("thumbs").mkdir()
        TestContent.png("thumbs/two.png", 30, 30)
        ContentFileListFragment.FragmentContentFiles = ContentFileDAO.getContentFilesForCategory(HelperUtil.appContext, 1)
    }

    private fun view(id: String): ActivityController<ImageViewerActivity> {
        val intent = Intent(HelperUtil.appContext, ImageViewerActivity::class.java)
            .putExtra(ImageViewerActivity.SELECTED_FILE_ID, id)
            .putStringArrayListExtra(ImageViewerActivity.GALLERY_MODE, arrayListOf("1", "2", "3"))
        return Robolectric.buildActivity(ImageViewerActivity::class.java, intent).setup()
            .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)) }
    }

    private fun thumbnailWidth(activity: ImageViewerActivity) =
        (activity.findViewById<ImageView>(R.id.smartsImage).drawable as BitmapDrawable).bitmap.width

    @Test
    fun overlaySuggestsTheNextFileWhichOpensOrIsDismissed() {
        val activity = view("1").get()
        // Viewing file 1 suggests file 2, showing its readable name, its file name and its 30 px
        // thumbnail.
        assertEquals("two", activity.findViewById<TextView>(R.id.smartsName).text)
        assertEquals("two.png", activity.findViewById<TextView>(R.id.smartsFileName).text)
        assertEquals(30, thumbnailWidth(activity))

        activity.findViewById<TextView>(R.id.smartsOpen).performClick()
        // Open starts the viewer on file 2 and sets fromStorySmarts; dismiss then removes the
        // overlay and clears the flag.
        assertEquals("2", shadowOf(activity).nextStartedActivity.getStringExtra(ImageViewerActivity.SELECTED_FILE_ID))
        assertTrue(SmartsActivityHelper.fromStorySmarts)
        activity.findViewById<TextView>(R.id.smartsDismiss).performClick()
        assertNull(activity.findViewById(R.id.smartsName))
        assertFalse(SmartsActivityHelper.fromStorySmarts)
    }

    @Test
    fun overlayFallsBackToTheDefaultThumbnailAndSkipsTheLastFile() {
        TestContent.sql("UPDATE application SET thumbnail_enabled = 0")
        val controller = view("1")
        // With thumbnails off the overlay shows a default image 48 px wide instead of file two's
        // 30 px thumbnail.
        assertEquals(48, thumbnailWidth(controller.get()))
        // Pausing the activity removes the overlay.
        controller.pause()
        assertNull(controller.get().findViewById(R.id.smartsName))
        // File 3 is the last by id, so there is no next file and no overlay shows.
        assertNull(view("3").get().findViewById(R.id.smartsName))
    }
}
