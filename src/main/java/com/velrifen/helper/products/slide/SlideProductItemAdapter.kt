/*
 * Builds one panel per item, each a nested RecyclerView 300dp wide whose adapter depends on the
 * item: a category list or a file list. A category tap reports the panel's position and the
 * category to onCategoryClick, and a file tap goes to onFileClick. addItem appends a panel and
 * keepItems trims back to a leading run of panels, each notifying exactly the range that changed.
 */
package com.velrifen.helper.products.slide

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.models.ContentCategory
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.products.contentcategory.ContentCategoryAdapter
import com.velrifen.helper.products.contentfile.ContentFileListAdapter
import com.velrifen.helper.utilities.HelperUtil

/** One list panel per item, side by side. */
class SlideProductItemAdapter(
    fragment: Fragment,
    private val activity: AppCompatActivity,
    private val onFileClick: (ContentFile) -> Unit,
    private val onCategoryClick: (Int, ContentCategory) -> Boolean,
    items: List<SlidingProductItemData>
) : RecyclerView.Adapter<SlideProductItemAdapter.PanelHolder>() {

    /**
     * A separate mutable list, so adding and dropping panels leaves the caller's list as it was.
     */
    private val items = items.toMutableList()

    class PanelHolder(val list: RecyclerView) : RecyclerView.ViewHolder(list)

    fun addItem(item: SlidingProductItemData) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    /** Keeps the first count panels and drops the others. */
    fun keepItems(count: Int) {
        // With 3 panels, keepItems(1) removes 2 starting at position 1; a count at or above the
        // size removes nothing.
        val removed = items.size - count
        if (removed > 0) {
            items.subList(count, items.size).clear()
            notifyItemRangeRemoved(count, removed)
        }
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PanelHolder {
        val list = RecyclerView(activity)
        // Width is 300dp turned into pixels; height fills the outer list.
        list.layoutParams = RecyclerView.LayoutParams(HelperUtil.dpToPx(300), ViewGroup.LayoutParams.MATCH_PARENT)
        list.layoutManager = LinearLayoutManager(activity)
        return PanelHolder(list)
    }

    override fun onBindViewHolder(holder: PanelHolder, position: Int) {
        // A new inner adapter is built on every bind, so a recycled panel never keeps another
        // item's rows.
        holder.list.adapter = when (val item = items[position]) {
            is SlidingProductItemData.ContentCategoryItems ->
                ContentCategoryAdapter { onCategoryClick(position, it) }.apply { setContentItems(item.categories) }
            is SlidingProductItemData.ContentFileItems ->
                ContentFileListAdapter(activity, onFileClick).apply { setContentFiles(item.files) }
        }
    }
}
