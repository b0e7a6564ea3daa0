/*
 * Lists categories by name and hands the tapped one to the click callback; setContentItems
 * replaces every row.
 */
package com.velrifen.helper.products.contentcategory

import com.velrifen.helper.models.ContentCategory
import com.velrifen.helper.products.TextRowAdapter

/** A row per category, with its name. */
class ContentCategoryAdapter(onClick: (ContentCategory) -> Unit) :
    TextRowAdapter<ContentCategory>({ it.name }, onClick) {

    fun setContentItems(categories: List<ContentCategory>) {
        items = categories
    }
}
