package com.velrifen.helper

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import com.velrifen.helper.dbagents.HelperDatabase
import com.velrifen.helper.utilities.HelperUtil
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Content for the tests and the start: rows through the app's own database helper, files in its files dir. */
object TestContent {
    fun sql(script: String) {
        val db = HelperDatabase.getInstance(HelperUtil.appContext).writableDatabase
        script.split(';').filter { it.isNotBlank() }.forEach { db.execSQL(it) }
    }

    /** FileProvider keeps each authority's roots for the process; every test has a files dir of its own. */
    fun forgetFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    fun png(name: String, width: Int = 20, height: Int = 20) {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        File(HelperUtil.appContext.filesDir, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Runs the main looper until done() holds, while work on other threads posts back to it. */
    fun idleUntil(done: () -> Boolean = { false }, millis: Long = 2000) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    /** Taps the view that shows this text. */
    fun click(root: View, text: String) {
        check(find(root) { it is TextView && it.isShown && it.text.toString() == text }!!.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun find(view: View, match: (View) -> Boolean): View? = when {
        match(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), match) }
        else -> null
    }

    /** Each text shown in the view tree, in order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
