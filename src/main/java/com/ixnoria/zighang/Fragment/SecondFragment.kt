/*
 * Shows a web page whose address comes from a server key-value list. Once the host activity is
 * created, loadData asks ZHApi for the list through the fragment's CompositeDisposable. It picks
 * the global_must_have_url entry and hands its value to initWebView, which turns on JavaScript and
 * loads it into webview1. Request errors appear as a long toast, and the listener callbacks are
 * empty.
 */
package com.ixnoria.zighang.Fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.ixnoria.zighang.API.ZHApi
import com.ixnoria.zighang.R

import im.delight.android.webview.AdvancedWebView

import io.reactivex.disposables.CompositeDisposable

class SecondFragment : Fragment(), AdvancedWebView.Listener {
    val compositeDisposable = CompositeDisposable()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.globalmusthaveview, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes pending requests but leaves the container reusable if the view is created
        // again.
        compositeDisposable.clear()
    }


    private fun loadData() {
        ZHApi.getKeyValue(compositeDisposable, { arrayKeyvalue ->
            val keyvalue = arrayKeyvalue.filter {
                // Only the first matching entry is used; with none, no page loads and no message
                // is shown.
                it.key == "global_must_have_url"
            }.firstOrNull()
            if (keyvalue != null) {
                initWebView(keyvalue.value)
            }
        },{ message->
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        })

    }

    private fun initWebView(url: String) {

        // view!! requires the fragment's view to still exist when the response arrives.
        val myWebView = view!!.findViewById<AdvancedWebView>(R.id.webview1)
        myWebView.settings.javaScriptEnabled = true

        myWebView.loadUrl(url)
    }
    override fun onPageStarted(url: String?, favicon: Bitmap?) {

    }

    override fun onPageFinished(url: String?) {

    }

    override fun onExternalPageRequest(url: String?) {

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

}
