package com.velrifen.helper

import com.velrifen.helper.Activities.ProductActivity
import com.velrifen.helper.utilities.HelperUtil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * Starts the app with content, as the host would (not part of the plain test run):
 * `mvn -B -q test -Dtest=StartApp -Dcontent=DIR [-Dqualifiers=sw600dp]`.
 * DIR/content.sql fills the database; every other file of DIR goes to the app's files dir.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val dir = File(checkNotNull(System.getProperty("content")) { "give -Dcontent=DIR" })
        System.getProperty("qualifiers")?.let { RuntimeEnvironment.setQualifiers(it) }
        TestContent.sql(File(dir, "content.sql").readText())
        dir.listFiles()!!.filter { it.name != "content.sql" }
            .forEach { it.copyRecursively(File(HelperUtil.appContext.filesDir, it.name), true) }

        val activity = Robolectric.buildActivity(ProductActivity::class.java).setup().get()
        TestContent.idleUntil(millis = 1000)
        TestContent.texts(activity.window.decorView).forEach(::println)
    }
}
