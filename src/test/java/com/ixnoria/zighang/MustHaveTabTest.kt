/*
 * Switches MainActivity2 to its second tab and waits until the tab's AdvancedWebView has loaded
 * the must-have guide page, then checks that JavaScript is enabled on it.
 */
package com.ixnoria.zighang

import android.view.View
import com.ixnoria.zighang.View.Main.MainActivity2
import im.delight.android.webview.AdvancedWebView
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MustHaveTabTest {
    @Before fun setUp() = Host.start()

    @Test fun loadsTheGlobalMustHavePageWithJavaScript() {
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        activity.findViewById<View>(R.id.second).performClick()
        // The ?.let allows for webview1 being absent until the tab's fragment has inflated.
        Host.waitFor { activity.findViewById<AdvancedWebView>(R.id.webview1)?.let { shadowOf(it).lastLoadedUrl } == "https://guide.example/must-have" }
        assertTrue(activity.findViewById<AdvancedWebView>(R.id.webview1).settings.javaScriptEnabled)
    }
}
