package com.velrifen.helper.extensions

import androidx.recyclerview.widget.RecyclerView

/** Removes every item decoration of the RecyclerView. */
fun RecyclerView.removeItemDecorations() {
    while (itemDecorationCount > 0) removeItemDecorationAt(0)
}

@JvmName("removeItemDecorationsOf")
fun removeItemDecorations(recycler: RecyclerView) = recycler.removeItemDecorations()
