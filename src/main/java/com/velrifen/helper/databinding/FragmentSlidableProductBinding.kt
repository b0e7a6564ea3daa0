// Written by hand as the data-binding generator would name it, over fragment_slidable_product.xml:
// no data-binding compiler runs in this build.
package com.velrifen.helper.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.R

class FragmentSlidableProductBinding(val root: View) {
    val recycler: RecyclerView = root.findViewById(R.id.recycler)

    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) =
            FragmentSlidableProductBinding(inflater.inflate(R.layout.fragment_slidable_product, container, attach))
    }
}
