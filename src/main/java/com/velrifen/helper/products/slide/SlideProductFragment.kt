/*
 * Shows the slides of one product, whose id travels in the fragment arguments, in a recycler whose
 * adapter starts empty. Tapping a content category appends a list of its child files to the
 * adapter and arms a back-press counter. The next back press then reloads the slides on a
 * dedicated single thread instead of leaving, and the one after that is passed on to the host.
 * Tapping a content file opens it in the file viewer by id. A local broadcast receiver for
 * interface language changes reattaches the adapter so the list redraws; it is registered in
 * onViewCreated and removed in onDestroy, together with the reload thread.
 */
package com.velrifen.helper.products.slide

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velrifen.helper.databinding.FragmentSlidableProductBinding
import com.velrifen.helper.extensions.removeItemDecorations
import com.velrifen.helper.fileviewer.ContentFileViewer
import com.velrifen.helper.fragment.BackPressAwareFragment
import com.velrifen.helper.models.ApplicationModel
import com.velrifen.helper.models.ContentCategory
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.utilities.HelperUtil
import java.util.concurrent.Executors
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class SlideProductFragment : Fragment(), BackPressAwareFragment {

    companion object {
        private const val KEY_PRODUCT_ID = "product_id"
        /**
         * Value the back counter is set to after a category tap: one back press reloads, the next
         * one leaves.
         */
        private const val CONTENT_CATEGORY_CLICKED_BACKSTACK_COUNT = 2

        fun newInstance(productId: String): SlideProductFragment {
            val fragment =
                SlideProductFragment()
            val args = Bundle()
            args.putString(KEY_PRODUCT_ID, productId)
            fragment.arguments = args
            return fragment
        }
    }

    lateinit var adapter: SlideProductItemAdapter
    lateinit var binding: FragmentSlidableProductBinding

    /**
     * Reloads started from onBackPress run on this one thread, one after another; it is closed in
     * onDestroy, so it must not be used after that.
     */
    private val singleThread: ExecutorCoroutineDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    /**
     * Starts at 1, so without a category tap the first back press brings it to 0 and is not
     * consumed.
     */
    private var backStackCount = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        binding =
            FragmentSlidableProductBinding.inflate(inflater, container, false)

        adapter = SlideProductItemAdapter(
            this,
            requireActivity() as AppCompatActivity,
            this::contentFileClicked,
            this::contentCategoryClicked,
            emptyList()
        )

        ApplicationModel.getCurrentApplication()

        // Throws IllegalStateException when the fragment was not built through newInstance with a
        // product id.
        val productId = checkNotNull(arguments?.getString(KEY_PRODUCT_ID, null))

        // Launched in lifecycleScope, so the load is cancelled when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            loadSlides(
                this@SlideProductFragment,
                productId
            )
        }

        removeItemDecorations(binding.recycler)

        return binding.root
    }


    private fun contentFileClicked(contentFile: ContentFile) {
        ContentFileViewer.openFile(requireContext(), contentFile.getId(), false)
    }

    private fun contentCategoryClicked(position: Int, contentCategory: ContentCategory): Boolean {

        // Set rather than incremented, so several category taps still need only two back presses
        // to leave.
        backStackCount = CONTENT_CATEGORY_CLICKED_BACKSTACK_COUNT

        // Publishes the child files in a static field shared with other code.
        HelperUtil.HelperContentFiles = contentCategory.getChildFiles()
        adapter.addItem(
            SlidingProductItemData.ContentFileItems(
                adapter.getItemCount(),
                contentCategory.getChildFiles()
            )
        )

        return true
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listen for interface language changes
        LocalBroadcastManager.getInstance(context!!)
            .registerReceiver(mMessageReceiver, IntentFilter("InterfaceLanguageChanged"))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Stop listening for interface language changes
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(mMessageReceiver)
        // Ends the reload thread with the fragment
        singleThread.close()
    }

    /**
     * Returning false lets the host handle the back press. Example: after a category tap the
     * counter is 2; the first back press makes it 1, reloads and returns true, and the second
     * makes it 0 and returns false.
     */
    override fun onBackPress(): Boolean {

        backStackCount--

        if (backStackCount == 0) {
            return false
        }

        lifecycleScope.launch(singleThread)
        {
            reloadSlides(this@SlideProductFragment)
        }

        return true
    }

    val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            intent.getStringExtra("LanguageCode")

            val recycler = binding.recycler
            // Reassigning the same adapter makes the RecyclerView discard its views and bind every
            // item again.
            recycler.adapter = adapter

        }
    }

}
