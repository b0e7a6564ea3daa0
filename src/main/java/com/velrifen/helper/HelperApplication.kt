/*
 * Stores the application context in HelperUtil.appContext when the process starts.
 */
package com.velrifen.helper

import android.app.Application
import com.velrifen.helper.utilities.HelperUtil

class HelperApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        HelperUtil.appContext = this
    }
}
