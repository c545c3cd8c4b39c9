package com.ixnoria.zighang.Fcm

import android.util.Log

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        // With a null message the sender is logged as null and the payload block below is skipped.
        Log.d(Companion.TAG, "From: ${remoteMessage?.from}")
        remoteMessage?.let {
            // Log the data payload, whether or not it is empty.
            remoteMessage.data?.let { data ->
                data.isEmpty()
                Log.d(Companion.TAG, "Message data payload: " + remoteMessage.data)
            }
        }

    }

    companion object {

        private  var TAG = "MyFirebaseMsgService"
    }
}
