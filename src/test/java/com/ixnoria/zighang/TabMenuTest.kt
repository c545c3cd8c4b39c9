/*
 * Checks MainActivity2's three tab labels and the fragment in R.id.container after each tap. A
 * tapped slot swaps labels with the first slot, so the first label always names the shown
 * fragment. Leaving a fragment must empty its compositeDisposable.
 */
package com.ixnoria.zighang

import android.os.Looper
import android.widget.TextView
import com.ixnoria.zighang.Fragment.FirstFragment
import com.ixnoria.zighang.Fragment.SecondFragment
import com.ixnoria.zighang.Fragment.SettingFragment
import com.ixnoria.zighang.View.Main.MainActivity2
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabMenuTest {
    @Before fun setUp() = Host.start()

    @Test fun labelsRotateAndTheContainerFollows() {
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        fun tap(id: Int): List<Any> {
            activity.findViewById<TextView>(id).performClick()
            // Idling the main looper lets the fragment transaction commit before findFragmentById
            // reads the container.
            shadowOf(Looper.getMainLooper()).idle()
            return listOf(R.id.first, R.id.second, R.id.third).map { activity.findViewById<TextView>(it).text } +
                activity.supportFragmentManager.findFragmentById(R.id.container)!!.javaClass
        }
        val flights = "직항 : 직구항공권"
        val mustHave = "Global Must Have"
        // Trace: from flights, must-have, settings, tapping the second slot swaps it with the
        // first and shows SecondFragment. Tapping the third slot then brings settings to the first
        // slot.
        assertEquals(listOf(mustHave, flights, "설정", SecondFragment::class.java), tap(R.id.second))
        assertEquals(listOf("설정", flights, mustHave, SettingFragment::class.java), tap(R.id.third))
        assertEquals(listOf(mustHave, flights, "설정", SecondFragment::class.java), tap(R.id.third))
        assertEquals(listOf(flights, mustHave, "설정", FirstFragment::class.java), tap(R.id.second))
    }

    @Test fun leavingATabCancelsItsRequests() {
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        // For the fragment shown before each tap, this records how many disposables remain after
        // switching away; all three counts must be zero.
        val left = listOf(R.id.second, R.id.third, R.id.third).map { tab ->
            val shown = activity.supportFragmentManager.findFragmentById(R.id.container)
            activity.findViewById<TextView>(tab).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            when (shown) {
                is FirstFragment -> shown.compositeDisposable
                is SecondFragment -> shown.compositeDisposable
                else -> (shown as SettingFragment).compositeDisposable
            }.size()
        }
        assertEquals(listOf(0, 0, 0), left)
    }
}
