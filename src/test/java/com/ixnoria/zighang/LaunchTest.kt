/*
 * Finds the launcher activities through the package manager, starts each one as the launcher would
 * and expects no support action bar. It then inflates every file in the layout folder to prove
 * that each one inflates.
 */
package com.ixnoria.zighang

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import com.ixnoria.zighang.View.Main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    @Before fun setUp() = Host.start()

    @Test fun launcherActivitiesStartAndEveryLayoutInflates() {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val names = app.packageManager.queryIntentActivities(launcher, 0).map { it.activityInfo.name }
        // The order and number of launcher entries are fixed here, so adding or removing a
        // launcher activity breaks this assertion.
        assertEquals(listOf(MainActivity::class.java.name, "com.ixnoria.zighang.View.SplashActivity"), names)
        for (name in names) {
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launcher).setup().get()
            assertNull((activity as AppCompatActivity).supportActionBar)
        }
        val inflater = LayoutInflater.from(app)
        // The source layout folder is read relative to the working directory, so the test must run
        // from the module root. Otherwise list() returns null and the !! fails.
        for (file in File("src/main/res/layout").list()!!) {
            assertNotNull(inflater.inflate(app.resources.getIdentifier(file.removeSuffix(".xml"), "layout", app.packageName), null))
        }
    }
}
