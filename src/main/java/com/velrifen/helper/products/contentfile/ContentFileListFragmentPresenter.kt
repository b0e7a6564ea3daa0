/*
 * Gives FragmentContentFileListBinding a file adapter and a vertical layout manager, and forwards
 * new file lists to that adapter.
 */
package com.velrifen.helper.products.contentfile

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.velrifen.helper.databinding.ListPresenter
import com.velrifen.helper.models.ContentFile

class ContentFileListFragmentPresenter(fragment: Fragment, override val adapter: ContentFileListAdapter) : ListPresenter {
    /**
     * requireContext throws while the fragment is unattached, so the presenter can be built only
     * after attach.
     */
    override val layoutManager = LinearLayoutManager(fragment.requireContext())

    fun setNewContentFiles(files: List<ContentFile>) = adapter.setContentFiles(files)

    /** Lets go of the files when the fragment's view is gone. */
    fun destroy() = adapter.setContentFiles(emptyList())
}
