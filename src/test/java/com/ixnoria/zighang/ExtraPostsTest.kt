/*
 * Drives MainActivity2's first screen against the API served by Host. The extra-posts grid must
 * fill with three titled posts, and a tap on the first post's image must open its link through a
 * view intent. When the API cannot be reached, a toast must appear. Host.start runs before each
 * test so that the content providers are set up.
 */
package com.ixnoria.zighang

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixnoria.zighang.View.Main.MainActivity2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExtraPostsTest {
    @Before fun setUp() = Host.start()

    @Test fun gridShowsPostsAndOpensTheirLinks() {
        val activity = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        val grid = activity.findViewById<RecyclerView>(R.id.indexRecyclerView)
        // Both the three bound children and a non-empty title are awaited, since both arrive only
        // after the asynchronous request.
        Host.waitFor { grid.childCount == 3 && activity.findViewById<TextView>(R.id.extraPostTitleTV).text.isNotEmpty() }
        assertEquals("추천 여행 정보", activity.findViewById<TextView>(R.id.extraPostTitleTV).text)
        assertEquals(listOf("제주 렌터카 할인", "공항 라운지 안내", "여행자 보험"), Host.texts(grid))

        grid.getChildAt(0).findViewById<View>(R.id.imageView).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://posts.example/1", opened.dataString)
        // Tapping the second post must start no activity at all.
        grid.getChildAt(1).findViewById<View>(R.id.imageView).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    /**
     * Host.offline points the proxy at a closed port for the block, so the request fails and the
     * error toast is what the wait ends on.
     */
    @Test fun aFailingApiToastsItsError() = Host.offline {
        Robolectric.buildActivity(MainActivity2::class.java).setup()
        Host.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertNotNull(ShadowToast.getTextOfLatestToast())
    }
}
