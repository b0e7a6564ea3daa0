/*
 * Pairs a category adapter with a vertical LinearLayoutManager, which
 * FragmentContentCategoryListBinding attaches to its recycler.
 */
package com.velrifen.helper.products.contentcategory

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrifen.helper.databinding.ListPresenter

class ContentCategoryFragmentPresenter(context: Context, override val adapter: ContentCategoryAdapter) : ListPresenter {
    override val layoutManager = LinearLayoutManager(context)
}
