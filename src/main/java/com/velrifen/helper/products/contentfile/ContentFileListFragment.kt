/*
 * Shows a list of content files passed in through the fragment arguments and hands taps on a file
 * to the parent fragment. newInstance packs the list into a Bundle; onCreateView unpacks it,
 * publishes it through the companion's shared list, and wires an adapter and presenter into the
 * data binding before giving the presenter the files. While the view exists, a local broadcast
 * receiver for interface language changes rebinds the presenter and strips item decorations again.
 * The receiver is registered in onViewCreated and unregistered in onDestroyView, where the
 * presenter is also destroyed.
 */
package com.velrifen.helper.products.contentfile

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
import com.velrifen.helper.databinding.FragmentContentFileListBinding
import com.velrifen.helper.extensions.removeItemDecorations
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.products.container.ProductContainerFragment

class ContentFileListFragment : Fragment() {

    companion object {
        private const val KEY_CONTENT_FILES = "content_files"
        /**
         * Shared by every instance and overwritten whenever a view is created with a file list;
         * being lateinit, reading it before that has happened throws.
         */
        lateinit var FragmentContentFiles: ArrayList<ContentFile>

        /**
         * The list is copied into an ArrayList because putParcelableArrayList takes only that
         * type; keeping it in the arguments lets it survive fragment recreation.
         */
        fun newInstance(contentFiles: List<ContentFile>): ContentFileListFragment {

            val fragment = ContentFileListFragment()

            val bundle = Bundle()

            bundle.putParcelableArrayList(
                KEY_CONTENT_FILES,
                arrayListOf(*contentFiles.toTypedArray())
            )

            fragment.arguments = bundle

            return fragment
        }
    }

    private lateinit var presenter: ContentFileListFragmentPresenter
    private lateinit var binding: FragmentContentFileListBinding


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentContentFileListBinding.inflate(inflater, container, false)

        // The adapter and presenter are created only when the arguments carry the file list.
        arguments?.getParcelableArrayList<ContentFile>(KEY_CONTENT_FILES)?.let { contentFiles ->

            FragmentContentFiles = contentFiles

            val adapter = ContentFileListAdapter(
                    requireContext(),
                    { contentFile ->
                        val fragment = requireParentFragment() as ProductContainerFragment
                        fragment.contentFileClicked(contentFile)
                    }
                )

                presenter = ContentFileListFragmentPresenter(this, adapter)

                binding.presenter = presenter
                presenter.setNewContentFiles(contentFiles)

        }

        // Runs whether or not a file list was found.
        removeItemDecorations(binding.recycler)

        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listen for interface language changes
        LocalBroadcastManager.getInstance(context!!).registerReceiver(mMessageReceiver, IntentFilter("InterfaceLanguageChanged"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.destroy()

        // Stop listening for interface language changes
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(mMessageReceiver)

    }


    /**
     * Setting the presenter on the binding again prompts data binding to re-evaluate its
     * expressions, so bound text is redrawn after a language change.
     */
    private val mMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            intent.getStringExtra("LanguageCode")

            binding.presenter = presenter
            removeItemDecorations(binding.recycler)
        }
    }

}
