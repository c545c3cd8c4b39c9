package com.ixnoria.zighang

import android.app.Activity
import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start: the app on its host, Robolectric, with the API stand-in of stubs/. Launches
 * the launcher activities as the launcher would and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test fun start() {
        Host.start()
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        for (info in app.packageManager.queryIntentActivities(launcher, 0)) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(info.activityInfo.name) as Class<Activity>
            val activity = Robolectric.buildActivity(screen, Intent(launcher).setClass(app, screen)).setup().get()
            val settled = System.currentTimeMillis() + 2000
            Host.waitFor { System.currentTimeMillis() > settled }
            println("== " + screen.simpleName)
            Host.texts(activity.window.decorView).forEach(::println)
        }
    }
}
