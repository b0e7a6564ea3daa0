/*
 * Feeds a pager one ImageView per content file, decoding the file's bytes from the files dir when
 * a page is bound.
 */
package com.velrifen.helper.fileviewer.imagegallery

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.extensions.setImageFileOr
import com.velrifen.helper.models.ContentFile

/** A ViewPager2 page per file, showing its picture. */
class GalleryAdapter(private val files: List<ContentFile>) : RecyclerView.Adapter<GalleryAdapter.PageHolder>() {

    class PageHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val image = ImageView(parent.context)
        /**
         * MATCH_PARENT in both directions is what ViewPager2 requires of its pages.
         */
        image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return PageHolder(image)
    }

    override fun getItemCount() = files.size

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        val file = files[position]
        // A missing file or one BitmapFactory cannot decode gives no bitmap, so the type's default
        // thumbnail shows instead.
        holder.image.setImageFileOr(file.getAbsolutePath(holder.image.context), file.MIMType.defaultThumbnailResolver())
    }
}
