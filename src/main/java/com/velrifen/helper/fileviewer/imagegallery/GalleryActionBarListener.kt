package com.velrifen.helper.fileviewer.imagegallery

import androidx.appcompat.widget.Toolbar

/** The host of the gallery: shows its toolbar in the action bar, or the plain bar for null. */
interface GalleryActionBarListener {
    fun setGalleryActionBar(toolbar: Toolbar?)
}
