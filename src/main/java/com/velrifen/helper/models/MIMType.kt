package com.velrifen.helper.models

import com.velrifen.helper.R

/**
 * The kinds of file that the app tells apart by their mime_type.
 */
enum class MIMType(private val defaultThumbnail: Int) {
    IMAGE(R.drawable.ic_thumb_image),
    OTHER(R.drawable.ic_thumb_other);

    /** The drawable shown when a file has no picture of its own. */
    fun defaultThumbnailResolver(): Int = defaultThumbnail

    companion object {
        @JvmStatic
        fun of(mimeType: String?): MIMType =
            if (mimeType?.startsWith("image/") == true) IMAGE else OTHER
    }
}
