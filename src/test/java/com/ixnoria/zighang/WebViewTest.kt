/*
 * Robolectric tests of how WebViewActivity loads its page. Started with no extras, it loads a
 * fixed initialize page and, once that page finishes, calls the page's init function with a trip
 * JSON. Started with a "url" extra, it loads that URL instead.
 */
package com.ixnoria.zighang

import android.content.Intent
import com.ixnoria.zighang.View.WebView.WebViewActivity
import im.delight.android.webview.AdvancedWebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebViewTest {
    /**
     * setup() takes the activity through create, start and resume, then the AdvancedWebView is
     * returned so its shadow can report the last URL loaded.
     */
    private fun open(intent: Intent) = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        .findViewById<AdvancedWebView>(R.id.webview)

    @Test fun loadsItsPageThenCallsInitWithTheTripJson() {
        val web = open(Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java))
        assertEquals("https://app-pages.example/initialize", shadowOf(web).lastLoadedUrl)
        // The shadow never finishes pages by itself, so the test calls the client's onPageFinished
        // to set off the init call.
        shadowOf(web).webViewClient.onPageFinished(web, "https://app-pages.example/initialize")
        assertEquals("javascript:init('{\"carbin\":\"e\",\"adults\":3,\"students\":3,\"children\":2,\"trips\":" +
            "[{\"origin\":\"BOS\",\"destination\":\"SFO\",\"depart_date\":\"2020-12-04\"}]}')", shadowOf(web).lastLoadedUrl)
    }

    @Test fun loadsTheUrlItIsGiven() {
        val web = open(Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("url", "https://guide.example/tokyo"))
        assertEquals("https://guide.example/tokyo", shadowOf(web).lastLoadedUrl)
    }
}
