package com.velrifen.helper.products.slide

import com.velrifen.helper.models.ContentCategory
import com.velrifen.helper.models.ContentFile

/** What one panel of the slide product shows. */
sealed class SlidingProductItemData {
    /** The product's categories: the first panel. */
    class ContentCategoryItems(val categories: List<ContentCategory>) : SlidingProductItemData()

    /** The files of a tapped category, added at position. */
    class ContentFileItems(val position: Int, val files: List<ContentFile>) : SlidingProductItemData()
}
