/*
 * As the app's Application class, this sets up the backported date-time library and keeps a
 * Firebase Analytics handle when the process starts.
 */
package com.ixnoria.zighang

import android.app.Application

import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.threetenabp.AndroidThreeTen

class GlobalApplication : Application() {
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    override fun onCreate() {
        super.onCreate()

        // Runs before any activity can use the org.threeten.bp date classes.
        AndroidThreeTen.init(this)

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }
}
