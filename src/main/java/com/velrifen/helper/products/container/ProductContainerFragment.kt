/*
 * Hosts the phone flow in a FrameLayout it creates: on first view creation it reads the product's
 * categories and adds a category list child. contentCategoryClicked swaps in that category's files
 * on the child back stack, contentFileClicked opens a file through ContentFileViewer, and
 * onBackPress pops that stack so back returns from files to categories before the activity acts.
 */
package com.velrifen.helper.products.container

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.velrifen.helper.R
import com.velrifen.helper.dbagents.HelperDatabase
import com.velrifen.helper.fileviewer.ContentFileViewer
import com.velrifen.helper.fragment.BackPressAwareFragment
import com.velrifen.helper.models.ContentCategory
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.products.contentcategory.ContentCategoryListFragment
import com.velrifen.helper.products.contentfile.ContentFileListFragment

/**
 * The product on phones: its categories, then a tapped category's files, as child fragments.
 */
class ProductContainerFragment : Fragment(), BackPressAwareFragment {

    companion object {
        private const val KEY_PRODUCT_ID = "product_id"

        fun newInstance(productId: String): ProductContainerFragment {
            val fragment = ProductContainerFragment()
            val args = Bundle()
            // The id travels in arguments so it survives when the framework recreates the
            // fragment.
            args.putString(KEY_PRODUCT_ID, productId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = R.id.container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Skipped on recreation, since the child fragment manager restores the category list and
        // any file list on its back stack.
        if (savedInstanceState == null) {
            val productId = checkNotNull(requireArguments().getString(KEY_PRODUCT_ID))
            val categories = HelperDatabase.getInstance(requireContext()).categoriesOf(productId)
            childFragmentManager.beginTransaction()
                .add(R.id.container, ContentCategoryListFragment.newInstance(categories))
                .commit()
        }
    }

    fun contentCategoryClicked(category: ContentCategory) {
        // Each call pushes one back stack entry, so two category taps take two back presses to
        // undo.
        childFragmentManager.beginTransaction()
            .replace(R.id.container, ContentFileListFragment.newInstance(category.getChildFiles()))
            .addToBackStack(null)
            .commit()
    }

    fun contentFileClicked(file: ContentFile) {
        // Only the id is passed; the viewer reloads the row and, by default, adds
        // FLAG_ACTIVITY_NEW_TASK.
        ContentFileViewer.openFile(requireContext(), file.getId())
    }

    override fun onBackPress(): Boolean {
        if (childFragmentManager.backStackEntryCount == 0) {
            // False lets ProductActivity fall back to default back handling.
            return false
        }
        childFragmentManager.popBackStack()
        return true
    }
}
