/*
 * Exercises MainActivity's home feed against the API served by Host. The feed holds a flight, a
 * tip and an event, and each one opens its own screen; the page also shows section titles and the
 * must-have guides. Other tests cover the skeleton that stays when the API fails, deep links by
 * url or by id, and the two-press back exit. The launch, loaded and open helpers are shared, and
 * loaded must run before any row is read because the feed fills asynchronously.
 */
package com.ixnoria.zighang

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnoria.zighang.API.MainContent
import com.ixnoria.zighang.View.Detail.DetailActivity
import com.ixnoria.zighang.View.Main.ContentActivity
import com.ixnoria.zighang.View.Main.MainActivity
import com.ixnoria.zighang.View.WebView.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainFeedTest {
    @Before fun setUp() = Host.start()

    private fun launch(intent: Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * Blocks until the feed has three rows and the guide list two; both counts come from the
     * served data, so a data change needs a matching change here.
     */
    private fun MainActivity.loaded(): RecyclerView {
        val feed = findViewById<RecyclerView>(R.id.mainRecyclerView)
        Host.waitFor { feed.childCount == 3 && findViewById<RecyclerView>(R.id.guideRecyclerView).childCount == 2 }
        return feed
    }

    /** Taps [id] in [view] and gives the started activity's class, "url" or "item" id, and "title". */
    private fun MainActivity.open(view: View, id: Int = R.id.tapButton): List<Any?> {
        view.findViewById<View>(id).performClick()
        val started = shadowOf(this).nextStartedActivity
        // The Elvis operator takes "url" when present and only otherwise the parcelled item's id,
        // so a DetailActivity start reports its item id and a null title.
        return listOf(started.component!!.className, started.getStringExtra("url")
            ?: started.getParcelableExtra<MainContent>("item")!!.id, started.getStringExtra("title"))
    }

    @Test fun feedShowsFlightsTipsEventsAndTheMustHaveGuides() {
        val activity = launch()
        val feed = activity.loaded()
        val flight = feed.getChildAt(0)
        assertEquals(listOf("남국항공", "동남아 여름 특가", "다낭 /방콕 /세부 ", "98,000원~", "2020. 5. 20까지", "자세히 보기"),
            Host.texts(flight))
        // Rows 0, 1 and 2 open DetailActivity, ContentActivity and WebViewActivity; the tip passes
        // a relative media path as its url.
        assertEquals(listOf(DetailActivity::class.java.name, 101, null), activity.open(flight))
        assertEquals(listOf(ContentActivity::class.java.name, "media/tip-osaka.png", "오사카 교통 패스 팁"), activity.open(feed.getChildAt(1)))
        assertEquals(listOf(WebViewActivity::class.java.name, "https://events.example/summer", "여름 이벤트"), activity.open(feed.getChildAt(2)))

        assertEquals(listOf("이번 주 항공권", "직항이 고른 특가", "Global Must Have", "여행지에서 꼭 할 것"),
            listOf(R.id.flightTitle, R.id.flightSubTitle, R.id.titleText, R.id.subtitle).map { activity.findViewById<TextView>(it).text })
        val guides = activity.findViewById<RecyclerView>(R.id.guideRecyclerView)
        assertEquals(listOf("도쿄 필수 쇼핑", "보기", "방콕 야시장", "보기"), Host.texts(guides))
        assertEquals(listOf(WebViewActivity::class.java.name, "https://guide.example/bangkok", "방콕 야시장"), activity.open(guides.getChildAt(1)))
        // The last guide sits in a separate card outside guideRecyclerView and uses its own button
        // id, lastButton.
        val card = activity.findViewById<View>(R.id.card)
        assertEquals(listOf("파리 박물관 패스", "보기"), Host.texts(card))
        assertEquals(listOf(WebViewActivity::class.java.name, "https://guide.example/paris", "파리 박물관 패스"), activity.open(card, R.id.lastButton))
    }

    /**
     * With the API unreachable, the feed's adapter is still SkeletonRecyclerViewAdapter once the
     * error toast has shown.
     */
    @Test fun skeletonStaysAndAToastShowsWhenTheApiFails() = Host.offline {
        val activity = launch()
        Host.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("SkeletonRecyclerViewAdapter", activity.findViewById<RecyclerView>(R.id.mainRecyclerView).adapter!!.javaClass.simpleName)
    }

    @Test fun deepLinksOpenTheUrlOrTheMainItemWithThatId() {
        val home = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        // A "url" extra opens WebViewActivity without waiting for the feed to load.
        val byUrl = launch(Intent(home).putExtra("url", "https://events.example/summer"))
        val started = shadowOf(byUrl).nextStartedActivity
        assertEquals(listOf(WebViewActivity::class.java.name, "https://events.example/summer"), listOf(started.component!!.className, started.getStringExtra("url")))

        // The "id" extra is a string. Only after the feed loads is the matching item, 201 here,
        // opened in DetailActivity, while an unknown id such as 999 opens nothing.
        val byId = launch(Intent(home).putExtra("id", "201"))
        byId.loaded()
        assertEquals(201, shadowOf(byId).nextStartedActivity.getParcelableExtra<MainContent>("item")!!.id)
        val unknown = launch(Intent(home).putExtra("id", "999"))
        unknown.loaded()
        assertNull(shadowOf(unknown).nextStartedActivity)
    }

    @Test fun backToastsFirstThenGoesHome() {
        val activity = launch()
        // The first back press only shows a toast; the second starts a MAIN intent whose only
        // category is HOME.
        activity.onBackPressed()
        assertEquals("한번 더 누르면 종료됩니다.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.onBackPressed()
        val home = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, home.action)
        assertEquals(setOf(Intent.CATEGORY_HOME), home.categories)
    }
}
