package com.velrifen.helper

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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

    /** Each text shown in the view tree, in order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
