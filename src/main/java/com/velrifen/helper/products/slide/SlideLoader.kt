package com.velrifen.helper.products.slide

import com.velrifen.helper.dbagents.HelperDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Loads the product's categories as the first panel and attaches the fragment's adapter to its recycler. */
suspend fun loadSlides(fragment: SlideProductFragment, productId: String) {
    val categories = withContext(Dispatchers.IO) {
        HelperDatabase.getInstance(fragment.requireContext()).categoriesOf(productId)
    }
    fragment.adapter.addItem(SlidingProductItemData.ContentCategoryItems(categories))
    fragment.binding.recycler.adapter = fragment.adapter
}

/** Back to what loadSlides gave: the panels that category taps added are dropped, on the main thread. */
suspend fun reloadSlides(fragment: SlideProductFragment) = withContext(Dispatchers.Main) {
    fragment.adapter.keepItems(1)
}
