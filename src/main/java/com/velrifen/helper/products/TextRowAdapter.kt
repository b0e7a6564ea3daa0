/*
 * Base of the single-text lists: subclasses assign items, each bound row shows label(item), and a
 * tap passes that row's item to onClick.
 */
package com.velrifen.helper.products

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.R

/** A row of text per item; a tap on a row hands its item to onClick. */
open class TextRowAdapter<T>(
    private val label: (T) -> String?,
    private val onClick: (T) -> Unit
) : RecyclerView.Adapter<TextRowAdapter.RowHolder>() {

    protected var items: List<T> = emptyList()
        set(value) {
            field = value
            // Assigning a new list redraws every row, as no diff between old and new items is
            // computed.
            notifyDataSetChanged()
        }

    class RowHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_text_row, parent, false) as TextView)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val item = items[position]
        holder.text.text = label(item)
        // Set on every bind, so a recycled row always reports the item it shows now.
        holder.text.setOnClickListener { onClick(item) }
    }
}
