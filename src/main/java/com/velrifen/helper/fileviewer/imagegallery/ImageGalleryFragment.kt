/*
 * Shows a swipeable gallery of the content files handed over through
 * ImageViewerActivity.galleryContentFiles, opening on the file whose id arrives in the fragment
 * arguments. onCreateView fills ImageGalleryViewModel with the file list, the current file and its
 * index, then pushes that file to the host activity. onViewCreated sets up the ViewPager2 and then
 * the action bar, in that order. Each page change rewrites the view model, updates the activity
 * and rebuilds the toolbar. For a single-file set the toolbar is null, and only the support action
 * bar's home button and title are set.
 */
package com.velrifen.helper.fileviewer.imagegallery

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import com.velrifen.helper.Activities.VelriFenBaseActivity
import com.velrifen.helper.R
import com.velrifen.helper.dbagents.ContentFileDAO
import com.velrifen.helper.utilities.HelperUtil
import com.velrifen.helper.utilities.HomebrewAnalyticsAgent
import timber.log.Timber

class ImageGalleryFragment : Fragment() {
    private lateinit var gallery: ViewPager2
    private lateinit var viewModel: ImageGalleryViewModel
    private var listener: GalleryActionBarListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the view model's state lives with the fragment rather than
        // with the activity.
        viewModel = ViewModelProvider(this@ImageGalleryFragment).get(ImageGalleryViewModel::class.java)

        viewModel.fileSet = ImageViewerActivity.galleryContentFiles
        // Throws if the activity is detached, the SELECTED_FILE_ID argument is missing or no file
        // has that id. The file's id must also match an entry in fileSet, or the index lookup
        // below throws.
        viewModel.currentFile = ContentFileDAO.getContentFileForID(activity!!, arguments?.getString(ImageViewerActivity.SELECTED_FILE_ID)!!)!!
        // Index of the file whose id matches the selected file.
        viewModel.cFileIndex = viewModel.fileSet.indices.find { i ->
            viewModel.currentFile.getId() == viewModel.fileSet[i].getId()
        }!!

        (activity as ImageViewerActivity).setShareFile(viewModel.currentFile)  // Set the current ContentFile to share.
        (activity as ImageViewerActivity).setViewingContentFile(viewModel.currentFile.getId())  // ContentFile id of the current page of the gallery
        (activity as ImageViewerActivity).setContentFileId(viewModel.currentFile.getId())

        // All view model fields are set before the view exists, so onViewCreated and the toolbar
        // builders can read them without checks.
        return inflater.inflate(R.layout.image_gallery_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before initializeGalleryContent, which reads the lateinit gallery.
        gallery = view.findViewById(R.id.viewpager)

        initializeGalleryContent()

        initializeGalleryActionBar()
    }

    /**
     * If the host does not implement GalleryActionBarListener, the cast throws, the error is only
     * logged and listener stays null. Later page changes then skip the toolbar reset. A null
     * context casts to null without throwing.
     */
    private fun initializeGalleryActionBar() {
        try {
            listener = context as GalleryActionBarListener?
            listener?.setGalleryActionBar(createGalleryToolbar())
        } catch (e: ClassCastException) {
            Timber.d(e.localizedMessage)
        }
    }

    /**
     * Returns null when fileSet has at most one entry. In that case the listener receives null,
     * and the title goes on the activity's support action bar instead.
     */
    private fun createGalleryToolbar(): Toolbar? {
        var toolbar: Toolbar? = null

        if (viewModel.fileSet.size  > 1) {
            toolbar = renderGalleryIcons()
        } else {
            // Hiding previous and next buttons.  Render title.
            setHomeButton()
            setActionBarTitle()
        }

        return toolbar
    }

    /**
     * Binds every file in fileSet to the pager and opens it at cFileIndex.
     */
    private fun initializeGalleryContent() {
        val adapter = GalleryAdapter(viewModel.fileSet)

        with (gallery) {
            this.adapter = adapter
            setClipToPadding(false)
            setClipChildren(false)
            // Keeps two pages on each side of the current one alive.
            setOffscreenPageLimit(2)
            // Removes the overscroll effect on the pager's first child, which holds the pages.
            getChildAt(0).overScrollMode = View.OVER_SCROLL_NEVER
            // The change callback is registered only after this jump, so the initial state comes
            // from onCreateView, not from onPageSelected.
            setCurrentItem(viewModel.cFileIndex, false)  // Start on the selected picture.
        }

        gallery.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {  // override the callback
            // Keeps the view model, the activity's share and viewing ids, the toolbar and the
            // analytics report in step with whichever page is shown.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                viewModel.cFileIndex = position
                viewModel.currentFile = viewModel.fileSet[viewModel.cFileIndex]

                (activity as ImageViewerActivity).setShareFile(viewModel.currentFile)  // Set the current ContentFile to share.
                (activity as ImageViewerActivity).setViewingContentFile(viewModel.currentFile.getId())  // ContentFile id of the current page of the gallery
                (activity as ImageViewerActivity).setContentFileId(viewModel.currentFile.getId())

                // Reset action bar
                if (listener != null)
                    // Replaces the toolbar with a new one, so the counter and title match the new
                    // page.
                    listener?.setGalleryActionBar(createGalleryToolbar())

                HomebrewAnalyticsAgent.reportContentTouch(viewModel.currentFile.getId())
            }
        })
    }

    /**
     * Throws ClassCastException if the host activity is not a VelriFenBaseActivity.
     */
    private fun setHomeButton() {
        // Throws ClassCastException if the host activity is not a VelriFenBaseActivity.
        if ((activity as VelriFenBaseActivity).supportActionBar != null) {
            (activity as VelriFenBaseActivity).supportActionBar?.setHomeButtonEnabled(true)
        }
    }

    // Set the title of the page to the selected file.
    private fun setActionBarTitle() {
        // Throws ClassCastException if the host activity is not a VelriFenBaseActivity.
        if ((activity as VelriFenBaseActivity).supportActionBar != null) {
            (activity as VelriFenBaseActivity).supportActionBar?.title = viewModel.currentFile.getReadableName()
        }
    }

    /**
     * Builds a toolbar holding one horizontal row, "position / total", previous arrow, next arrow
     * and file name, e.g. "3 / 5 < > name". Padding values are raw pixels, while widths and height
     * go through dpToPx.
     */
    private fun renderGalleryIcons(): Toolbar {
        val currentPositionView = TextView(context)
        val separatorView = TextView(context)
        val totalCountView = TextView(context)
        val nextButton = ImageView(context)
        val titleView = TextView(context)

        val toolbar = Toolbar(context)
        toolbar.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, HelperUtil.dpToPx(56)
        )
        toolbar.popupTheme = R.style.AppTheme
        toolbar.visibility = View.VISIBLE
        toolbar.title = ""
        toolbar.setBackgroundColor(VelriFenBaseActivity.actionBarColor)

        var layoutParams: LinearLayout.LayoutParams
        currentPositionView.run {
            // Local variables take priority over the receiver's members, so this assigns the local
            // layoutParams, and the next-but-one line copies it onto the view through this.
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            setPadding(16, 0, 0, 0)
            this.layoutParams = layoutParams
            text = (viewModel.cFileIndex + 1).toString()
            textSize = 14f
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            gravity = Gravity.CENTER
        }

        separatorView.run {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            setPadding(16, 0, 0, 0)
            this.layoutParams = layoutParams
            text = "/"
            textSize = 14f
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            gravity = Gravity.CENTER
        }

        totalCountView.run {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            setPadding(16, 0, 0, 0)
            this.layoutParams = layoutParams
            text = viewModel.fileSet.size.toString()
            textSize = 14f
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            gravity = Gravity.CENTER
        }

        val previousButton = ImageView(this.context)
        layoutParams = LinearLayout.LayoutParams(
            HelperUtil.dpToPx(32),
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.gravity = Gravity.CENTER
        previousButton.layoutParams = layoutParams
        previousButton.setPadding(16, 0, 16, 8)
        previousButton.setImageResource(R.drawable.ic_arrow_left)
        previousButton.setOnClickListener {
            // Wraps backwards. Adding the size keeps the value non-negative, because Kotlin's %
            // takes the sign of the left operand. With 5 files at index 0: (0 - 1 + 5) % 5 = 4,
            // the last image.
            gallery.setCurrentItem((viewModel.cFileIndex - 1 + viewModel.fileSet.size) % viewModel.fileSet.size, true)
            // Reads cFileIndex, which only onPageSelected rewrites.
            currentPositionView.text = (viewModel.cFileIndex + 1).toString()
        }

        layoutParams = LinearLayout.LayoutParams(
            HelperUtil.dpToPx(32),
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        layoutParams.gravity = Gravity.CENTER
        nextButton.layoutParams = LinearLayout.LayoutParams(
            HelperUtil.dpToPx(32),
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        nextButton.setPadding(16, 0, 16, 8)
        nextButton.setImageResource(R.drawable.ic_arrow_right)
        nextButton.setOnClickListener {
            // Wraps forwards. With 5 files at index 4: (4 + 1) % 5 = 0, the first image.
            gallery.setCurrentItem((viewModel.cFileIndex + 1) % viewModel.fileSet.size, true)
            currentPositionView.text = (viewModel.cFileIndex + 1).toString()
        }

        titleView.run {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
            setPadding(16, 0, 0, 0)
            this.layoutParams = layoutParams
            text = viewModel.currentFile.getReadableName()
            textSize = 14f
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            gravity = Gravity.CENTER
        }

        // Set the text color
        if (VelriFenBaseActivity.actionBarColor == Color.BLACK) {
            toolbar.setTitleTextColor(Color.WHITE)
            titleView.setTextColor(Color.WHITE)
            totalCountView.setTextColor(Color.WHITE)
            separatorView.setTextColor(Color.WHITE)
            currentPositionView.setTextColor(Color.WHITE)
        } else {
            toolbar.setTitleTextColor(Color.BLACK)
            titleView.setTextColor(Color.BLACK)
            totalCountView.setTextColor(Color.BLACK)
            separatorView.setTextColor(Color.BLACK)
            currentPositionView.setTextColor(Color.BLACK)
            nextButton.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN)
            previousButton.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN)
        }

        val footerLayout = LinearLayout(this.context)
        footerLayout.layoutParams = Toolbar.LayoutParams(
            Toolbar.LayoutParams.MATCH_PARENT,
            Toolbar.LayoutParams.MATCH_PARENT
        )
        // The order of addView calls sets the left-to-right order of the row.
        footerLayout.addView(currentPositionView)
        footerLayout.addView(separatorView)
        footerLayout.addView(totalCountView)
        footerLayout.addView(previousButton)
        footerLayout.addView(nextButton)
        footerLayout.addView(titleView)

        // Add a layout to the toolbar.
        toolbar.addView(footerLayout)
        // Removes the toolbar's start and end content insets so the row begins at the toolbar's
        // edge.
        toolbar.setContentInsetsRelative(0, 0)

        return toolbar
    }

    companion object {
        /**
         * Sets no arguments, but onCreateView needs SELECTED_FILE_ID in them, so the caller must
         * supply it before the fragment is shown.
         */
        fun newInstance() = ImageGalleryFragment()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, even for multi-file sets, and writes the current file's name to
        // the support action bar.
        setActionBarTitle()  // Change the title back to this when we return to the fragment of the pages.
    }
}
