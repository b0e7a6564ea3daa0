/*
 * Shows a list of content categories in a recycler, taking the list from the fragment arguments
 * and handing clicks to the parent fragment. newInstance packs the list into the arguments bundle,
 * and onCreateView reads it back, sorts it and gives it to the adapter and presenter. Between
 * onViewCreated and onDestroyView a local broadcast receiver listens for interface language
 * changes and reapplies the presenter to the binding. The fragment must be created through
 * newInstance, or checkNotNull throws IllegalStateException, and it must be hosted by a
 * ProductContainerFragment, or a click throws ClassCastException.
 */
package com.velrifen.helper.products.contentcategory

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velrifen.helper.databinding.FragmentContentCategoryListBinding
import com.velrifen.helper.extensions.removeItemDecorations
import com.velrifen.helper.models.ContentCategory
import com.velrifen.helper.products.container.ProductContainerFragment

class ContentCategoryListFragment : Fragment() {

    private lateinit var binding: FragmentContentCategoryListBinding
    private lateinit var presenter: ContentCategoryFragmentPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentContentCategoryListBinding.inflate(inflater, container, false)

        val adapter = ContentCategoryAdapter {
            (requireParentFragment() as ProductContainerFragment).contentCategoryClicked(it)
        }
        // sortedBy is stable, so orders 3, 1, 2 become 1, 2, 3, and items with equal order keep
        // their original order.
        adapter.setContentItems(checkNotNull(arguments
            ?.getParcelableArrayList<ContentCategory>(KEY_CONTENT_CATEGORIES))
            .sortedBy { it.order }
        )
        presenter = ContentCategoryFragmentPresenter(requireContext(), adapter)
        binding.presenter = presenter
        binding.recycler.removeItemDecorations()

        return binding.root
    }


    /**
     * Touches binding, so it may only run while the view exists, which the register and unregister
     * points below ensure.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intent.getStringExtra("LanguageCode")
            // Assigns the same presenter again so that the binding is bound anew after a language
            // change.
            binding.presenter = presenter
            binding.recycler.removeItemDecorations()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with the unregister call in onDestroyView, so each created view registers the
        // receiver exactly once.
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
            mMessageReceiver,
            IntentFilter("InterfaceLanguageChanged")
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()

        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(mMessageReceiver)
    }


    companion object {
        private const val KEY_CONTENT_CATEGORIES = "content_categories"

        fun newInstance(items: List<ContentCategory>): ContentCategoryListFragment {
            val fragment = ContentCategoryListFragment()
            val args = Bundle()
            // Copies the list into an ArrayList because the bundle stores Parcelable lists only in
            // that form.
            val arrayList = arrayListOf(*items.toTypedArray())
            args.putParcelableArrayList(KEY_CONTENT_CATEGORIES, arrayList)
            fragment.arguments = args
            return fragment
        }
    }
}
