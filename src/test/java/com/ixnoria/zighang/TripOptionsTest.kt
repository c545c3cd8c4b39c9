/*
 * Drives the trip options on MainActivity2's first fragment: the ticket kind dialog, date picking
 * through AirCalendarActivity, the one-way and round-trip toggles, the passenger dialog saved to
 * "pref", and the links to InterestActivity and WebViewActivity. setUp keeps the activity and the
 * root view of the container's fragment. The tap and text helpers work under that root, or under a
 * dialog's decor view when one is passed.
 */
package com.ixnoria.zighang

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixnoria.zighang.View.Main.InterestActivity
import com.ixnoria.zighang.View.Main.MainActivity2
import com.ixnoria.zighang.View.WebView.WebViewActivity
import com.yongbeom.aircalendar.core.AirCalendarActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TripOptionsTest {
    private lateinit var activity: MainActivity2
    private lateinit var view: View

    @Before fun setUp() {
        Host.start()
        activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        view = activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView()
    }
    private fun tap(id: Int, root: View = view) = root.findViewById<View>(id).performClick()
    private fun text(id: Int, root: View = view) = root.findViewById<TextView>(id).text.toString()
    /**
     * Drawables are compared by the resource id they were created from, which Robolectric's shadow
     * records.
     */
    private fun image(id: Int) = shadowOf(view.findViewById<ImageView>(id).drawable).createdFromResId
    private fun dates() = listOf(text(R.id.godate), text(R.id.center), text(R.id.comedate))

    /** Picks [days] on the calendar that selectdate opens and hands its answer back. */
    private fun pickDates(single: Boolean, vararg days: Int, select: Boolean = true) {
        tap(R.id.selectdate)
        val started = shadowOf(activity).nextStartedActivity
        // The "single" extra must equal the requested mode; the default is the opposite value, so
        // a missing extra fails the check.
        assertEquals(single, started.getBooleanExtra("single", !single))
        val calendar = Robolectric.buildActivity(AirCalendarActivity::class.java, started).setup().get()
        // The days are positions in the calendar's list, not day numbers; the assertion after each
        // call shows which dates they give.
        for (day in days) calendar.list.performItemClick(null, day, 0)
        val buttons = ArrayList<View>()
        calendar.window.decorView.findViewsWithText(buttons, "Select", View.FIND_VIEWS_WITH_TEXT)
        if (select) buttons.single().performClick()
        // The calendar's result is handed back through receiveResult even when Select was not
        // tapped. That unselected return leaves the earlier dates in place.
        shadowOf(activity).receiveResult(started, shadowOf(calendar).resultCode, shadowOf(calendar).resultIntent)
    }

    @Test fun ticketKindTripDatesPassengersAndLinks() {
        for ((item, kind) in listOf("직항", "경유", "직항 & 경유").withIndex()) {
            tap(R.id.kindofticket)
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
            assertEquals(kind, text(R.id.kindoftickettext))
        }

        pickDates(false, 0, 3)
        assertEquals(listOf("2020-04-12", "-", "2020-04-15"), dates())
        pickDates(false, 5, select = false)
        assertEquals(listOf("2020-04-12", "-", "2020-04-15"), dates())
        // Switching trip type clears the chosen dates. One way shows a single prompt in the
        // centre, and round trip shows two prompts with the dash.
        tap(R.id.onewaytrip)
        assertEquals(listOf(R.drawable.oneway_on, R.drawable.roundtrip_off), listOf(image(R.id.onewaytrip), image(R.id.roundtrip)))
        assertEquals(listOf("", "가는 날 선택", ""), dates())
        pickDates(true, 19)
        assertEquals(listOf("", "2020-05-01", ""), dates())
        tap(R.id.roundtrip)
        assertEquals(listOf(R.drawable.oneway_off, R.drawable.roundtrip_on), listOf(image(R.id.onewaytrip), image(R.id.roundtrip)))
        assertEquals(listOf("가는 날 선택", "-", "오는 날 선택"), dates())

        val pref = activity.getSharedPreferences("pref", Context.MODE_PRIVATE)
        tap(R.id.people)
        // Cancelling must discard the plus1 tap: the dialog closes and no adult key is written.
        val cancelled = ShadowDialog.getLatestDialog()
        tap(R.id.plus1, cancelled.window!!.decorView)
        tap(R.id.cancel_zone, cancelled.window!!.decorView)
        assertFalse(cancelled.isShowing || pref.contains("adult"))
        tap(R.id.people)
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // Two plus1 taps reach three adults, so adults start at one; the taps end at no kids and
        // one baby. Choosing business seating greys the normal seat label.
        for (id in listOf(R.id.plus1, R.id.plus1, R.id.minus2, R.id.plus3, R.id.plus3, R.id.minus3, R.id.business_seat))
            tap(id, dialog)
        assertEquals(listOf("3", "0", "1"), listOf(R.id.adultnumber, R.id.kidstext, R.id.babytext).map { text(it, dialog) })
        assertEquals(Color.parseColor("#cccccc"), dialog.findViewById<TextView>(R.id.normal_seat_text).currentTextColor)
        // adapt_zone saves all four values. The kids default of -1 makes a missing key fail the
        // check.
        tap(R.id.adapt_zone, dialog)
        assertEquals(listOf(3, 0, 1, true), listOf(pref.getInt("adult", 0), pref.getInt("kids", -1),
            pref.getInt("baby", 0), pref.getBoolean("isbusiness", false)))

        tap(R.id.interest_place)
        assertEquals(InterestActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        tap(R.id.search_ticket)
        assertEquals(WebViewActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
