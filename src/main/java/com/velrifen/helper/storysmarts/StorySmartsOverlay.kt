/*
 * Builds the view that suggests a next content file. It binds the presenter's name, file name and
 * image into the view, and routes the open and dismiss buttons back to the presenter, whose
 * dismiss callback removes the view from the activity's content frame.
 */
package com.velrifen.helper.storysmarts

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velrifen.helper.Activities.VelriFenBaseActivity
import com.velrifen.helper.R
import com.velrifen.helper.extensions.setImageFileOr
import com.velrifen.helper.models.ContentFile
import java.io.File

/** The suggestion of the next file, shown over the activity's content. */
object StorySmartsOverlay {
    fun create(activity: VelriFenBaseActivity, file: ContentFile): View {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Passing false takes layout params from the content frame without attaching the view, so
        // it shows only once something adds it there.
        val view = activity.layoutInflater.inflate(R.layout.story_smarts_overlay, content, false)
        val presenter = StorySmartsOverlayPresenter(file) { content.removeView(view) }

        view.findViewById<TextView>(R.id.smartsName).text = presenter.name
        view.findViewById<TextView>(R.id.smartsFileName).text = presenter.fileName
        view.findViewById<ImageView>(R.id.smartsImage)
            .setImageFileOr(presenter.image?.let { File(activity.filesDir, it.key).path }, presenter.errorImage)
        view.findViewById<View>(R.id.smartsOpen).setOnClickListener { presenter.openContent(activity) }
        view.findViewById<View>(R.id.smartsDismiss).setOnClickListener { presenter.dismiss() }
        return view
    }
}
