// Written by hand as the data-binding generator would name it, over fragment_content_file_list.xml:
// no data-binding compiler runs in this build.
package com.velrifen.helper.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velrifen.helper.R
import com.velrifen.helper.products.contentfile.ContentFileListFragmentPresenter

class FragmentContentFileListBinding(root: View) :
    ListBinding<ContentFileListFragmentPresenter>(root) {
    companion object {
        fun inflate(inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) =
            FragmentContentFileListBinding(inflater.inflate(R.layout.fragment_content_file_list, container, attach))
    }
}
