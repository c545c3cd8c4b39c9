package com.ixnoria.zighang

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apistub.ApiStub
import com.google.firebase.FirebaseApp
import com.google.firebase.provider.FirebaseInitProvider
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The host's part that Android does and Robolectric does not: the API stand-in behind the proxy
 * setting, and the manifest's content providers.
 */
object Host {
    private val port = System.getProperty("https.proxyPort")
    val api by lazy {
        ApiStub(port.toInt(), File("stubs/api-data.json"), File(System.getProperty("javax.net.ssl.trustStore")),
            System.getProperty("javax.net.ssl.trustStorePassword")).apply { start() }
    }

    fun start() {
        api
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        FirebaseApp.clearInstancesForTest() // Robolectric keeps statics between tests; a process would not
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java)
    }

    /** Runs [block] with the API out of reach: the proxy points at a closed port. */
    fun offline(block: () -> Unit) {
        System.setProperty("https.proxyPort", "1")
        try { block() } finally { System.setProperty("https.proxyPort", port) }
    }

    /** Runs the main looper until [done] holds, while the requests finish on their threads. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** The texts of the shown TextViews (Buttons among them) under [view]. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
