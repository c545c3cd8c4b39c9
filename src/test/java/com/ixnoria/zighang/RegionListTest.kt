/*
 * Checks InterestActivity's region list against "nowcountry" in the "pref" preferences. Each of
 * the eight rows has an id stem whose "1" and "2" text views are teal when that row is selected,
 * and black and grey otherwise. The test first reopens the screen for each saved name. It then
 * taps every row on one screen and checks that exactly that row is highlighted and its name saved,
 * and finally that ok and back both finish the screen.
 */
package com.ixnoria.zighang

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.ixnoria.zighang.View.Main.InterestActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RegionListTest {
    @Before fun setUp() = Host.start()

    /**
     * Row id stems are paired with the display names stored on selection. The ids are looked up by
     * name, so renaming a view id needs an update here.
     */
    private val rows = listOf("korea" to "국내", "southeast" to "동남아시아", "china" to "중국", "japan" to "일본",
        "hongkong" to "홍콩, 마카오, 대만", "eur" to "유럽", "unitedstates" to "미국, 캐나다", "others" to "기타")
    private val teal = Color.parseColor("#46b6b5")

    /**
     * Resolves "<stem>1" or "<stem>2" at run time through getIdentifier, since these ids are built
     * from strings.
     */
    private fun InterestActivity.color(name: String) =
        findViewById<TextView>(resources.getIdentifier(name, "id", packageName)).currentTextColor

    @Test fun savedRegionIsHighlightedATapMovesItAndOkOrBackClose() {
        val pref = RuntimeEnvironment.getApplication().getSharedPreferences("pref", Context.MODE_PRIVATE)
        for ((row, name) in rows) {
            pref.edit().putString("nowcountry", name).commit()
            val opened = Robolectric.buildActivity(InterestActivity::class.java).setup().get()
            assertEquals(listOf(teal, teal), listOf(opened.color(row + "1"), opened.color(row + "2")))
        }

        val activity = Robolectric.buildActivity(InterestActivity::class.java).setup().get()
        for ((row, name) in rows) {
            activity.findViewById<View>(activity.resources.getIdentifier(row, "id", activity.packageName)).performClick()
            assertEquals(name, pref.getString("nowcountry", ""))
            for ((other, _) in rows) {
                val expected = if (other == row) listOf(teal, teal) else listOf(Color.BLACK, Color.parseColor("#afafaf"))
                assertEquals(expected, listOf(activity.color(other + "1"), activity.color(other + "2")))
            }
        }
        activity.findViewById<View>(R.id.ok).performClick()
        assertTrue(activity.isFinishing)
        val again = Robolectric.buildActivity(InterestActivity::class.java).setup().get()
        again.findViewById<View>(R.id.backbutton).performClick()
        assertTrue(again.isFinishing)
    }
}
