package com.velrifen.helper.utilities

import android.content.Context
import com.velrifen.helper.models.ContentFile
import kotlin.math.roundToInt

object HelperUtil {
    /** Set by HelperApplication when the app starts. */
    lateinit var appContext: Context

    /** The files of the category last opened in the slide product; the tablet gallery shows them. */
    @JvmField
    var HelperContentFiles: MutableList<ContentFile>? = null

    fun dpToPx(dp: Int): Int = (dp * appContext.resources.displayMetrics.density).roundToInt()
}
