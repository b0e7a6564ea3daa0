package com.velrifen.helper.storysmarts

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.velrifen.helper.Activities.VelriFenBaseActivity
import com.velrifen.helper.models.ContentFile
import com.velrifen.helper.models.ModelHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SmartsActivityHelper(internal val activity: VelriFenBaseActivity) {
    internal val smartsProvider = StorySmartsNextFileProvider(activity)
    internal var smartsView: View? = null
    private var viewingContentId: Long? = null

    fun setViewingContent(contentId: String) {
        // A non-numeric id becomes null, so the next resume shows nothing.
        this.viewingContentId = contentId.toLongOrNull()
    }

    fun resume() {
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)

        this.viewingContentId?.let {id ->
            viewingContentId = null
            activity.lifecycleScope.launch {
                // let the activity load first
                delay(1000)

                // get the smart current file object
                val currentFile: ContentFile? = ModelHelper.contentFile(activity, id)
                if (currentFile != null) {
                    // get the next file
                    val nextFileModel = smartsProvider.getNextFile(currentFile)

                    // dismiss the current smarts if it exists
                    dismissSmarts()

                    // display the next file in a new smarts
                    if (nextFileModel != null) {
                        launch(Dispatchers.Main) {
                            // check if the activity has paused or ended
                            activity.lifecycle.currentState.also {
                                // The delay and lookups can outlast a pause, and pause has already
                                // dismissed, so the overlay waits for the next resume.
                                if (it == Lifecycle.State.RESUMED) {
                                    // add the next smarts
                                    val smarts = StorySmartsOverlay.create(activity, nextFileModel)
                                    // Any earlier overlay was removed above, so the content root
                                    // holds at most one.
                                    rootView.addView(smarts)
                                    smartsView = smarts
                                } else viewingContentId = id
                            }
                        }
                    }
                }
            }
        }
    }

    internal fun dismissSmarts() {
        smartsView?.let { smartsView ->
            val rootView = activity.findViewById<ViewGroup>(android.R.id.content)
            rootView.removeView(smartsView)
            this.smartsView = null
        }
    }

    fun pause() {
        dismissSmarts()
    }

    companion object {
        @JvmField
        var fromStorySmarts = false
    }
}
