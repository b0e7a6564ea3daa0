/*
 * Walks the product screen on phone and tablet layouts over a product with two categories. Alpha
 * holds two pictures and a PDF, and Beta holds one PDF. Tests tap visible texts, read every text
 * shown in the window and inspect the intents the activity starts. Back navigation is checked on
 * both layouts, along with an empty product and the language-change broadcast.
 */
package com.velrifen.helper

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velrifen.helper.Activities.ProductActivity
import com.velrifen.helper.TestContent.click
import com.velrifen.helper.fileviewer.imagegallery.ImageViewerActivity
import com.velrifen.helper.utilities.HelperUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ProductScreensTest {
    /**
     * Set by start, and read by shown and assertOpened, so start must run first.
     */
    private lateinit var activity: AppCompatActivity

    @Before
    fun content() {
        TestContent.forgetFileProviderRoots()
        TestContent.sql("""
            INSERT INTO product VALUES (1, 'Guide');
            INSERT INTO content_category VALUES (1, 1, 'Beta', 2), (2, 1, 'Alpha', 1);
            INSERT INTO content_file (id, category_id, readable_name, file_name, mime_type) VALUES
              (1, 2, 'a.png', 'a.png', 'image/png'), (2, 2, 'b.png', 'b.png', 'image/png'),
              (3, 2, 'Manual', 'manual.pdf', 'application/pdf'), (4, 1, 'Later', 'later.pdf', 'application/pdf')""")
    }

    private fun start(): List<String> {
        activity = Robolectric.buildActivity(ProductActivity::class.java).setup().get()
        // The first texts may appear only after posted work runs, so start polls for up to 500 ms
        // until something shows.
        TestContent.idleUntil({ shown().isNotEmpty() }, 500)
        return shown()
    }

    private fun shown() = TestContent.texts(activity.window.decorView)

    /**
     * Each call takes the next started activity off the shadow's queue, so it consumes one started
     * intent.
     */
    private fun assertOpened(fileId: String, galleryIds: List<String>) {
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(fileId, intent.getStringExtra(ImageViewerActivity.SELECTED_FILE_ID))
        assertEquals(galleryIds, intent.getStringArrayListExtra(ImageViewerActivity.GALLERY_MODE))
    }

    @Test
    fun phoneShowsCategoriesThenFilesOpensThemAndGoesBack() {
        assertEquals(listOf("Alpha", "Beta"), start())
        click(activity.window.decorView, "Alpha")
        assertEquals(listOf("a.png", "b.png", "Manual"), shown())

        click(activity.window.decorView, "b.png")
        // Tapping a picture opens the viewer with every file id of the category in shown order,
        // the PDF included.
        assertOpened("2", listOf("1", "2", "3"))
        click(activity.window.decorView, "Manual")
        // A PDF goes to an outside viewer as ACTION_VIEW with its MIME type and a content URI.
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertEquals("content", view.data!!.scheme)

        activity.onBackPressed()
        // Idling lets the back navigation's pending work run before the texts are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Alpha", "Beta"), shown())
        // From the categories, back finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun tabletAddsAPanelForATappedCategoryAndBackRemovesIt() {
        assertEquals(listOf("Alpha", "Beta"), start())
        click(activity.window.decorView, "Alpha")
        // On sw600dp the files appear in a second panel beside the categories instead of replacing
        // them.
        assertEquals(listOf("Alpha", "Beta", "a.png", "b.png", "Manual"), shown())
        // The tapped category's files are also kept in HelperUtil.HelperContentFiles, in shown
        // order.
        assertEquals(listOf("1", "2", "3"), HelperUtil.HelperContentFiles!!.map { it.getId() })
        click(activity.window.decorView, "a.png")
        assertOpened("1", listOf("1", "2", "3"))

        activity.onBackPressed()
        // Removing the panel can take more than one looper pass, so the test polls until only the
        // two category names remain.
        TestContent.idleUntil({ shown().size == 2 })
        assertEquals(listOf("Alpha", "Beta"), shown())
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun productWithoutCategoriesShowsAnEmptyScreen() {
        TestContent.sql("DELETE FROM content_category")
        // With no categories nothing is shown, and the screen stays empty rather than failing.
        assertEquals(emptyList<String>(), start())
    }

    @Test
    fun languageChangeBindsEachListAgainWhileItsViewLives() {
        start()
        val broadcasts = LocalBroadcastManager.getInstance(activity)
        // LocalBroadcastManager keeps registered receivers in its private mReceivers map, which is
        // read by reflection to count listeners.
        val receivers = LocalBroadcastManager::class.java.getDeclaredField("mReceivers").apply { isAccessible = true }
        val listening = { (receivers.get(broadcasts) as Map<*, *>).size }
        val change = Intent("InterfaceLanguageChanged").putExtra("LanguageCode", "de")

        // Sent while the categories show, the change must bind them again to the same names.
        broadcasts.sendBroadcastSync(change)
        TestContent.idleUntil(millis = 100)
        assertEquals(listOf("Alpha", "Beta"), shown())
        val before = listening()
        click(activity.window.decorView, "Alpha")
        broadcasts.sendBroadcastSync(change)
        TestContent.idleUntil(millis = 100)
        // After the tap, the same broadcast rebinds the file list, which is now the shown panel.
        assertEquals(listOf("a.png", "b.png", "Manual"), shown())
        // The category list's view is gone, so only the file list still listens.
        assertEquals(before, listening())
    }
}
