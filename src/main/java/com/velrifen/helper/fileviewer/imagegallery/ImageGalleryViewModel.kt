package com.velrifen.helper.fileviewer.imagegallery

import androidx.lifecycle.ViewModel
import com.velrifen.helper.models.ContentFile

/**
 * Holds the state of the image gallery.
 */
class ImageGalleryViewModel : ViewModel() {
    /**
     * Reading this before the fragment assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var fileSet: List<ContentFile>  // List of content files from which an image has been tapped
    lateinit var currentFile: ContentFile  // The currently selected content file in a group
    /**
     * Must be a valid index into fileSet.
     */
    var cFileIndex: Int = 0  // Index of the current file
}
