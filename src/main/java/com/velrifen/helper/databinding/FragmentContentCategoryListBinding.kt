// Written by hand as the data-binding generator would name it, over fragment_content_category_list.xml:
// no data-binding compiler runs in this build.
package com.velrifen.helper.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velrifen.helper.R
import com.velrifen.helper.products.contentcategory.ContentCategoryFragmentPresenter

class FragmentContentCategoryListBinding(root: View) :
    ListBinding<ContentCategoryFragmentPresenter>(root) {
    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) =
            FragmentContentCategoryListBinding(inflater.inflate(R.layout.fragment_content_category_list, container, attach))
    }
}
