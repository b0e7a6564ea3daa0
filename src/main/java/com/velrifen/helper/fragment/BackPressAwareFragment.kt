package com.velrifen.helper.fragment

interface BackPressAwareFragment {
    /** True when the fragment handled the back press. */
    fun onBackPress(): Boolean
}
