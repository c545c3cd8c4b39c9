/*
 * Fetches tickets through ZHApi.getAirlineTickets and opens one DetailActivity per ticket, passing
 * the ticket as the "item" extra. It checks the second ticket's formatted dates, price, cities and
 * benefit, and the views the first ticket hides. It also checks the title and bottom bar driven by
 * scrolling, and the view intent the bar starts.
 */
package com.ixnoria.zighang

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.ixnoria.zighang.API.MainContent
import com.ixnoria.zighang.API.ZHApi
import com.ixnoria.zighang.View.Detail.DetailActivity
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TicketDetailTest {
    @Before fun setUp() = Host.start()

    @Test fun showsTheTicketAndHidesWhatItLacks() {
        var tickets: Array<MainContent>? = null
        // The call is asynchronous: the success lambda stores the array and waitFor spins the
        // looper until it arrives. The error lambda is empty, so a failure shows up only as the
        // ten-second timeout.
        ZHApi.getAirlineTickets(CompositeDisposable(), 0, { tickets = it }, {})
        Host.waitFor { tickets != null }
        val screens = tickets!!.map { ticket ->
            val intent = Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java).putExtra("item", ticket)
            Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        }
        fun text(screen: DetailActivity, id: Int) = screen.findViewById<TextView>(id).text.toString()
        fun shown(screen: DetailActivity, vararg ids: Int) = ids.map { screen.findViewById<View>(it).visibility }

        // There is one label per ticket in served order, so this list also fixes the ticket count
        // at four.
        assertEquals(listOf("편도", "왕복", "전체", "왕복"), screens.map { text(it, R.id.ticketType) })
        val tokyo = screens[1]
        assertEquals("2020. 5. 1 ~ 2020. 6. 15", text(tokyo, R.id.saleDate))
        // Boarding and unable ranges break the line after the tilde, while the sale range stays on
        // one line.
        assertEquals("2020. 6. 1 ~\n2020. 12. 31", text(tokyo, R.id.boardingDate))
        assertEquals("2020. 7. 25 ~\n2020. 8. 15", text(tokyo, R.id.unableDate))
        assertEquals("KRW 98,000~", text(tokyo, R.id.lowestPrice))
        assertEquals("도쿄 /오사카 ", text(tokyo, R.id.citys))
        assertEquals("하늘항공", text(tokyo, R.id.airline))
        assertEquals("수하물 15kg 포함", text(tokyo, R.id.benefit))
        val cities = tokyo.findViewById<RecyclerView>(R.id.cityRecyclerView)
        assertEquals(listOf("도쿄", "150,000원~", "오사카", "98,000원~"), Host.texts(cities))
        assertEquals(List(5) { View.VISIBLE },
            shown(tokyo, R.id.unableDate, R.id.unableDateTitle, R.id.unableDateLine, R.id.benefit, R.id.benefitTitle))

        val jeju = screens[0]
        // The first ticket hides its three unable-date views as INVISIBLE, which keeps their
        // space, but its benefit views as GONE.
        assertEquals(listOf(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.GONE, View.GONE),
            shown(jeju, R.id.unableDate, R.id.unableDateTitle, R.id.unableDateLine, R.id.benefit, R.id.benefitTitle))

        val bar = tokyo.findViewById<View>(R.id.goButton)
        // Scrolling to 600 shows titleText and moves the bar down by 200 pixels; scrolling back to
        // 0 reverses both. idleFor advances the main looper one second before each check.
        for ((y, shown) in listOf(600 to View.VISIBLE, 0 to View.INVISIBLE)) {
            tokyo.findViewById<NestedScrollView>(R.id.scrollView).scrollTo(0, y)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(listOf(shown, if (y > 0) 200f else 0f), listOf(tokyo.findViewById<View>(R.id.titleText).visibility, bar.translationY))
        }
        bar.performClick()
        val opened = shadowOf(tokyo).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://tickets.example/2", opened.dataString)
    }
}
