package com.velrifen.helper.extensions

import android.graphics.BitmapFactory
import android.widget.ImageView

/** Shows the picture decoded from the file at path, or the fallback drawable when there is none. */
fun ImageView.setImageFileOr(path: String?, fallback: Int) {
    val bitmap = path?.let { BitmapFactory.decodeFile(it) }
    if (bitmap != null) setImageBitmap(bitmap) else setImageResource(fallback)
}
