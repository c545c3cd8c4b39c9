/*
 * Seeds the region and ticket count in the "pref" preferences, then opens MainActivity2 and checks
 * the ticket pager. The region must get two pages with their prices, and there must be one dot per
 * stored ticket. The active dot must follow the current page, and tapping a page must open
 * DetailActivity with that page's item.
 */
package com.ixnoria.zighang

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.ixnoria.zighang.API.MainContent
import com.ixnoria.zighang.View.Detail.DetailActivity
import com.ixnoria.zighang.View.Main.MainActivity2
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TicketPagerTest {
    @Before fun setUp() = Host.start()

    @Test fun pagesShowTheRegionsTicketsAndOpenTheirDetail() {
        RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE).edit()
            .putString("nowcountry", "일본").putInt("ticketcount", 4).commit()
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        // ViewPager keeps only nearby pages as children, in no fixed order, so pages are found by
        // title rather than by index.
        fun page(title: String) = (0 until pager.childCount).map { pager.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.first_image).text == title }
        Host.waitFor { page("후쿠오카 얼리버드") != null }
        assertEquals(2, pager.adapter!!.count)
        assertEquals("98,000원 부터~", page("도쿄·오사카 왕복 특가")!!.findViewById<TextView>(R.id.second_image).text)
        assertEquals("120,000원 부터~", page("후쿠오카 얼리버드")!!.findViewById<TextView>(R.id.second_image).text)

        val dots = activity.findViewById<android.widget.LinearLayout>(R.id.SliderDots)
        // Four dots match the stored ticketcount of 4, while the adapter holds only two pages.
        assertEquals(4, dots.childCount)
        // Setting currentItem to 1 moves the active drawable to the second dot and leaves the
        // other three inactive.
        pager.currentItem = 1
        assertEquals(listOf(R.drawable.nonactive_dot, R.drawable.active_dot, R.drawable.nonactive_dot, R.drawable.nonactive_dot),
            (0 until 4).map { shadowOf((dots.getChildAt(it) as ImageView).drawable).createdFromResId })

        page("후쿠오카 얼리버드")!!.findViewById<View>(R.id.main_image).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, started.component!!.className)
        assertEquals(3, started.getParcelableExtra<MainContent>("item")!!.id)
    }
}
