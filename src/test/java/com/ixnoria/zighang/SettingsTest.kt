/*
 * Opens the settings tab of MainActivity2 and follows its inquiry and introduction entries. Each
 * started intent is fed into a freshly built activity, because Robolectric does not start it. The
 * content screen must request its image from the API host when the path is relative, and use an
 * absolute URL as given. Requests are observed through Host.api.requested.
 */
package com.ixnoria.zighang

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ixnoria.zighang.View.Main.ContentActivity
import com.ixnoria.zighang.View.Main.MainActivity2
import com.ixnoria.zighang.View.Setting.InquiryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Before fun setUp() = Host.start()

    @Test fun inquiryAndIntroductionOpenTheirScreens() {
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        activity.findViewById<View>(R.id.third).performClick()
        // Click listeners are attached only once the tab's fragment has loaded, so the test waits
        // for both before clicking.
        Host.waitFor {
            listOf(R.id.goInquiry, R.id.goIntoduction).all { activity.findViewById<View>(it)?.hasOnClickListeners() == true }
        }
        activity.findViewById<View>(R.id.goInquiry).performClick()
        val inquiry = Robolectric.buildActivity(InquiryActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals(listOf("문의하기", "help@zighang.example 로 메일을 보내 주세요."),
            listOf(R.id.titleText, R.id.contentText).map { inquiry.findViewById<TextView>(it).text.toString() })
        inquiry.findViewById<View>(R.id.back).performClick()
        assertTrue(inquiry.isFinishing)

        activity.findViewById<View>(R.id.goIntoduction).performClick()
        val content = Robolectric.buildActivity(ContentActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertEquals("직항 소개", content.findViewById<TextView>(R.id.titleText).text)
        // The introduction's relative image path is resolved against the API host, and the request
        // log shows that the image load reached it.
        Host.waitFor { "http://203.0.113.10/media/intro.png" in Host.api.requested }
        content.findViewById<View>(R.id.back).performClick()
        assertTrue(content.isFinishing)
    }

    @Test fun contentLoadsAnAbsoluteImageUrlAsGiven() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ContentActivity::class.java)
            .putExtra("url", "http://images.example/guide.png").putExtra("title", "가이드")
        Robolectric.buildActivity(ContentActivity::class.java, intent).setup()
        // An absolute URL is requested exactly as given, with no host prefix.
        Host.waitFor { "http://images.example/guide.png" in Host.api.requested }
    }
}
