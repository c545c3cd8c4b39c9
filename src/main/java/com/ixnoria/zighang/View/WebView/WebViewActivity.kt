/*
 * Opens a web page in an AdvancedWebView and, each time a page finishes loading, calls that page's
 * JavaScript init function with a JSON search description built in code. onCreate calls
 * initWebView, which does all the setup in order. It turns on remote debugging for debuggable
 * builds, enables JavaScript and starts the load. It then installs a WebViewClient whose
 * onPageFinished hook makes the call.
 */
package com.ixnoria.zighang.View.WebView

import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixnoria.zighang.R
import im.delight.android.webview.AdvancedWebView

class WebViewActivity : AppCompatActivity() ,
    AdvancedWebView.Listener{
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_webview)

        initWebView()
    }

    private fun initWebView() {

        /**
         * 크롬 개발자 도구로 webview 디버깅 하기 (remote debugging)
         **/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The FLAG_DEBUGGABLE bit is set only in debuggable builds, so other builds never turn
            // on remote inspection.
            applicationInfo.apply {
                if (flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 ) WebView.setWebContentsDebuggingEnabled(true)
            }
        }

        // JavaScript has to be on for the later javascript: call to run.
        findViewById<AdvancedWebView>(R.id.webview).settings.javaScriptEnabled=true

        // If the intent has no "url" extra, a fixed default page loads.
        findViewById<AdvancedWebView>(R.id.webview).loadUrl(intent.getStringExtra("url") ?: "https://app-pages.example/initialize")

        //숫자 전달 json, string 타입(String)
        val searchJson = JsonObject()

        // The "trips" array below gets only this one trip.
        val tripJson = JsonObject()
        tripJson.addProperty("origin", "BOS")
        tripJson.addProperty("destination", "SFO")
        tripJson.addProperty("depart_date", "2020-12-04")

        searchJson.addProperty("carbin", "e")
        searchJson.addProperty("adults",3)
        searchJson.addProperty("students",3)
        searchJson.addProperty("children",2)
        searchJson.add("trips", JsonArray())
        searchJson.get("trips").asJsonArray.add(tripJson)

        // This gives compact JSON such as
        // {"carbin":"e","adults":3,...,"trips":[{"origin":"BOS",...}]}. The counts stay JSON
        // numbers and the trip fields stay strings.
        val dataString = Gson().toJson(searchJson)

        // The load started above finishes asynchronously, so this client, set afterwards in the
        // same call, still sees the first page finish. It also fires for every later page.
        findViewById<AdvancedWebView>(R.id.webview).webViewClient = object: WebViewClient() {
            override fun onPageFinished(webview: WebView, url: String) {
                findViewById<AdvancedWebView>(R.id.webview).loadUrl("javascript:init('${dataString}')")
            }
        }

    }

    override fun onPageStarted(url: String?, favicon: Bitmap?) {

    }

    override fun onPageFinished(url: String?) {

    }

    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {

    }

    override fun onDownloadRequested(
        url: String?,
        suggestedFilename: String?,
        mimeType: String?,
        contentLength: Long,
        contentDisposition: String?,
        userAgent: String?
    ) {

    }

    override fun onExternalPageRequest(url: String?) {

    }

}
