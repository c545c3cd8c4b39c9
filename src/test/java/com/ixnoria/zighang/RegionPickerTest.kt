/*
 * Runs SplashActivity from empty preferences. It must store a ticket count, offer eight regions on
 * its wheel, save the picked region's name and move on to MainActivity2 when start is tapped. A
 * second launch, with a region already saved, goes straight to MainActivity2 and finishes.
 */
package com.ixnoria.zighang

import android.content.Context
import android.view.View
import com.aigestudio.wheelpicker.WheelPicker
import com.ixnoria.zighang.View.Main.MainActivity2
import com.ixnoria.zighang.View.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RegionPickerTest {
    @Before fun setUp() = Host.start()

    @Test fun savesTicketCountAndRegionThenOpensTheTabsOrSkipsWithARegion() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val pref = splash.getSharedPreferences("pref", Context.MODE_PRIVATE)
        // ticketcount appears only after the splash's asynchronous work, so the key is awaited
        // before it is read.
        Host.waitFor { pref.contains("ticketcount") }
        assertEquals(4, pref.getInt("ticketcount", 0))
        val wheel = splash.findViewById<WheelPicker>(R.id.main_wheel)
        assertEquals(8, wheel.adapter.count)
        // Position 1 must map to the name the next line expects, so this test fixes the wheel's
        // order.
        wheel.performItemClick(null, 1, 1)
        assertEquals("유럽", pref.getString("nowcountry", ""))
        assertEquals(1, wheel.checkedItemPosition)
        splash.findViewById<View>(R.id.start).performClick()
        assertEquals(MainActivity2::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)

        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity2::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
        assertTrue(again.isFinishing)
    }
}
