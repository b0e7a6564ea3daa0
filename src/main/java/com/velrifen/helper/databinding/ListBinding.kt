package com.velrifen.helper.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velrifen.helper.R

/** What a list binding hands to its recycler when a presenter is set. */
interface ListPresenter {
    val adapter: RecyclerView.Adapter<*>
    val layoutManager: RecyclerView.LayoutManager
}

/**
 * The part that the hand-written list bindings share: no data-binding compiler runs in this build. Setting
 * [presenter] binds it to the views, and setting it again binds again.
 */
open class ListBinding<P : ListPresenter>(val root: View) {
    val recycler: RecyclerView = root.findViewById(R.id.recycler)

    var presenter: P? = null
        set(value) {
            field = value
            if (value != null) {
                recycler.layoutManager = value.layoutManager
                recycler.adapter = value.adapter
            }
        }
}
