/*
 * Checks topic subscription when MainActivity starts, and the messaging service's logging.
 * queuedTopics may store the "push" flag in the "user" preferences, then starts MainActivity and
 * reads the topic queue that firebase-messaging keeps in its own preferences file.
 */
package com.ixnoria.zighang

import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.ixnoria.zighang.Fcm.MyFirebaseMessagingService
import com.ixnoria.zighang.View.Main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Before fun setUp() = Host.start()

    /** The topic operations that firebase-messaging queues for Google Play services. */
    private fun queuedTopics(push: Boolean?): String? {
        val app = RuntimeEnvironment.getApplication()
        // A null argument writes nothing, so the activity finds no stored flag at all.
        push?.let { app.getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("push", it).commit() }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val queue = app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
        // The queue may never appear, as when push is off, so the wait ends after two seconds
        // instead of hitting Host.waitFor's timeout.
        val settled = System.currentTimeMillis() + 2000
        Host.waitFor { queue.contains("topic_operation_queue") || System.currentTimeMillis() > settled }
        return queue.getString("topic_operation_queue", null)
    }

    @Test fun subscribesToAllUnlessPushIsOff() {
        assertEquals(",S!all", queuedTopics(null))
    }

    @Test fun pushOffSubscribesToNothing() {
        assertEquals(null, queuedTopics(false))
    }

    @Test fun logsTheSenderAndTheData() {
        val message = RemoteMessage(Bundle().apply { putString("from", "/topics/all"); putString("id", "101") })
        // onMessageReceived is called directly on a Robolectric-built service, and its logs are
        // read back by the tag MyFirebaseMsgService.
        Robolectric.setupService(MyFirebaseMessagingService::class.java).onMessageReceived(message)
        assertEquals(listOf("From: /topics/all", "Message data payload: {id=101}"),
            ShadowLog.getLogsForTag("MyFirebaseMsgService").map { it.msg })
    }
}
