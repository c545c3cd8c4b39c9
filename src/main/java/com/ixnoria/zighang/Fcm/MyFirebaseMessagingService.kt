/*
 * Receives Firebase Cloud Messaging pushes and only logs them: the sender and the data payload go
 * to the debug log under one fixed tag.
 */
package com.ixnoria.zighang.Fcm

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        // A null message still logs "From: null", and the payload line below is then skipped.
        Log.d(TAG, "From: ${remoteMessage?.from}")
        remoteMessage?.let {
            // Log the data payload, whether or not it is empty.
            Log.d(TAG, "Message data payload: " + remoteMessage.data)
        }

    }

    companion object {

        private const val TAG = "MyFirebaseMsgService"
    }
}
