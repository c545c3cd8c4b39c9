/*
 * Shows a list of eight region rows, lets the user pick one as the current region, highlights the
 * chosen row and stores the pick. onCreate reads the string saved under "nowcountry" in the "pref"
 * preferences, colors the matching pair of labels, and attaches a click listener to each row. Each
 * row listener updates nowcountry, recolors all sixteen labels so that only its own pair carries
 * the highlight, and writes the value back under the same key. The ok text and the back image both
 * just close the screen, so the saved value is whatever row was tapped last.
 */
package com.ixnoria.zighang.View.Main

import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixnoria.zighang.R

/**
 * The activity keeps no state beyond nowcountry and the label colors. The choice itself lives in
 * SharedPreferences, so it outlives this screen and is visible to any code that reads the same
 * file and key.
 */
class InterestActivity : AppCompatActivity() {
    /**
     * Holds the exact string of the selected region. It must match one of the eight literals used
     * in onCreate's when and in the row listeners character for character, including commas and
     * spaces, or no row will be highlighted the next time the screen opens.
     */
    var nowcountry: String = ""

    /**
     * The layout must be set before any findViewById call below, because every lookup targets
     * views from activity_interestlocation. A missing id would make the lookup fail when it is
     * used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interestlocation)
        // Uses the same file name and mode as the writes in the listeners, so this read sees what
        // a previous visit to this screen saved.
        val pref = getSharedPreferences("pref", MODE_PRIVATE)
        // When the key has never been written, getString returns the default "". That value
        // matches no branch below. The !! throws only if null comes back, and the non-null default
        // rules that out for a missing key.
        nowcountry = pref.getString("nowcountry", "")!!

        // Only the stored region's pair is recolored here. The other labels keep the colors set in
        // the layout, because this block never writes #000000 or #afafaf. With no else branch, an
        // empty or unknown value, such as "" on first launch, leaves every label exactly as the
        // layout defines it.
        when (nowcountry) {
            "국내" -> {
                // Both labels of a selected row get the same color, #46b6b5. Unselected rows use
                // two different colors, #000000 for the first label and #afafaf for the second, as
                // the listeners below show.
                findViewById<TextView>(R.id.korea1).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.korea2).setTextColor(Color.parseColor("#46b6b5"))
            }

            "동남아시아" -> {
                findViewById<TextView>(R.id.southeast1).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.southeast2).setTextColor(Color.parseColor("#46b6b5"))
            }

            "중국" -> {
                findViewById<TextView>(R.id.china1).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.china2).setTextColor(Color.parseColor("#46b6b5"))
            }

            "일본" -> {
                findViewById<TextView>(R.id.japan1).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.japan2).setTextColor(Color.parseColor("#46b6b5"))
            }

            "홍콩, 마카오, 대만" -> {
                // The literal in this branch contains commas and spaces. It is compared against
                // the value stored by the hongkong row listener, so the two strings must stay
                // identical.
                findViewById<TextView>(R.id.hongkong1).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.hongkong2).setTextColor(Color.parseColor("#46b6b5"))
            }

            "유럽" -> {
                findViewById<TextView>(R.id.eur1).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.eur2).setTextColor(Color.parseColor("#46b6b5"))
            }

            "미국, 캐나다" -> {
                findViewById<TextView>(R.id.unitedstates1).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.unitedstates2).setTextColor(Color.parseColor("#46b6b5"))
            }

            "기타" -> {
                findViewById<TextView>(R.id.others1).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.others2).setTextColor(Color.parseColor("#46b6b5"))
            }
        }
        // Closing without any write is enough here, because each row tap has already saved its
        // choice. Pressing ok does not confirm anything that was pending.
        findViewById<TextView>(R.id.ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Behaves exactly like ok. There is no cancel path, so a region tapped before pressing
        // back stays saved.
        findViewById<ImageView>(R.id.backbutton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Every row listener follows the same three steps in this order: set nowcountry, repaint
        // all sixteen labels, then save. Repainting every label, and not only the previously
        // chosen one, keeps the screen correct even when the starting colors came from the layout.
        // Adding a ninth region would need a new line in each of these handlers plus a new when
        // branch.
        findViewById<LinearLayout>(R.id.korea).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // This literal is what gets stored and later compared in onCreate. For example,
                // tapping this row and then reopening the screen makes the when take its first
                // branch and color korea1 and korea2.
                nowcountry = "국내"
                findViewById<TextView>(R.id.korea1).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.korea2).setTextColor(Color.parseColor("#46b6b5"))
                // Resets every other row to the unselected colors. If southeast was highlighted
                // before this tap, its two labels return to #000000 and #afafaf.
                findViewById<TextView>(R.id.southeast1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.southeast2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.china1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.china2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.japan1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.japan2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.hongkong1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.hongkong2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.eur1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.eur2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.unitedstates1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.unitedstates2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.others1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.others2).setTextColor(Color.parseColor("#afafaf"))
                // Preferences are fetched again by name on each tap instead of reusing the
                // instance from onCreate. The name and mode are identical in both places, so both
                // refer to the same stored file.
                val pref: SharedPreferences = getSharedPreferences("pref", MODE_PRIVATE)
                val editer = pref.edit()
                editer.putString("nowcountry", nowcountry)
                // apply updates the in-memory preferences at once and writes to disk in the
                // background. A later getString in this process therefore sees the new value
                // before the disk write ends. No result is reported back if the write fails.
                editer.apply() //완료
            }
        })
        // Same pattern as the korea row: only the southeast pair is highlighted, and this region's
        // literal is stored.
        findViewById<LinearLayout>(R.id.southeast).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                nowcountry = "동남아시아"
                findViewById<TextView>(R.id.korea1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.korea2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.southeast1).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.southeast2).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.china1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.china2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.japan1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.japan2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.hongkong1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.hongkong2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.eur1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.eur2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.unitedstates1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.unitedstates2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.others1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.others2).setTextColor(Color.parseColor("#afafaf"))
                val pref: SharedPreferences = getSharedPreferences("pref", MODE_PRIVATE)
                val editer = pref.edit()
                editer.putString("nowcountry", nowcountry)
                editer.apply() //완료
            }
        })
        // Same pattern: the china pair gets #46b6b5, every other row returns to the unselected
        // colors, then the value is saved.
        findViewById<LinearLayout>(R.id.china).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                nowcountry = "중국"
                findViewById<TextView>(R.id.korea1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.korea2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.southeast1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.southeast2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.china1).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.china2).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.japan1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.japan2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.hongkong1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.hongkong2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.eur1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.eur2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.unitedstates1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.unitedstates2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.others1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.others2).setTextColor(Color.parseColor("#afafaf"))
                val pref: SharedPreferences = getSharedPreferences("pref", MODE_PRIVATE)
                val editer = pref.edit()
                editer.putString("nowcountry", nowcountry)
                editer.apply() //완료
            }
        })
        // Same pattern for the japan row. Its stored literal must match the fourth when branch in
        // onCreate.
        findViewById<LinearLayout>(R.id.japan).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                nowcountry = "일본"
                findViewById<TextView>(R.id.korea1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.korea2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.southeast1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.southeast2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.china1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.china2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.japan1).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.japan2).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.hongkong1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.hongkong2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.eur1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.eur2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.unitedstates1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.unitedstates2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.others1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.others2).setTextColor(Color.parseColor("#afafaf"))
                val pref: SharedPreferences = getSharedPreferences("pref", MODE_PRIVATE)
                val editer = pref.edit()
                editer.putString("nowcountry", nowcountry)
                editer.apply() //완료
            }
        })
        // The literal stored by this row contains commas and spaces. The when branch in onCreate
        // uses the identical string, so any edit must change both places.
        findViewById<LinearLayout>(R.id.hongkong).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                nowcountry = "홍콩, 마카오, 대만"
                findViewById<TextView>(R.id.korea1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.korea2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.southeast1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.southeast2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.china1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.china2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.japan1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.japan2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.hongkong1).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.hongkong2).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.eur1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.eur2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.unitedstates1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.unitedstates2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.others1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.others2).setTextColor(Color.parseColor("#afafaf"))
                val pref: SharedPreferences = getSharedPreferences("pref", MODE_PRIVATE)
                val editer = pref.edit()
                editer.putString("nowcountry", nowcountry)
                editer.apply() //완료
            }
        })
        // Same pattern for the eur row. Only eur1 and eur2 end up with the highlight color after
        // this handler runs.
        findViewById<LinearLayout>(R.id.eur).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                nowcountry = "유럽"
                findViewById<TextView>(R.id.korea1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.korea2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.southeast1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.southeast2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.china1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.china2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.japan1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.japan2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.hongkong1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.hongkong2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.eur1).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.eur2).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.unitedstates1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.unitedstates2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.others1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.others2).setTextColor(Color.parseColor("#afafaf"))
                val pref: SharedPreferences = getSharedPreferences("pref", MODE_PRIVATE)
                val editer = pref.edit()
                editer.putString("nowcountry", nowcountry)
                editer.apply() //완료
            }
        })
        // Same pattern. This literal also contains a comma and a space and must stay identical to
        // its when branch.
        findViewById<LinearLayout>(R.id.unitedstates)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    nowcountry = "미국, 캐나다"
                    findViewById<TextView>(R.id.korea1).setTextColor(Color.parseColor("#000000"))
                    findViewById<TextView>(R.id.korea2).setTextColor(Color.parseColor("#afafaf"))
                    findViewById<TextView>(R.id.southeast1).setTextColor(Color.parseColor("#000000"))
                    findViewById<TextView>(R.id.southeast2).setTextColor(Color.parseColor("#afafaf"))
                    findViewById<TextView>(R.id.china1).setTextColor(Color.parseColor("#000000"))
                    findViewById<TextView>(R.id.china2).setTextColor(Color.parseColor("#afafaf"))
                    findViewById<TextView>(R.id.japan1).setTextColor(Color.parseColor("#000000"))
                    findViewById<TextView>(R.id.japan2).setTextColor(Color.parseColor("#afafaf"))
                    findViewById<TextView>(R.id.hongkong1).setTextColor(Color.parseColor("#000000"))
                    findViewById<TextView>(R.id.hongkong2).setTextColor(Color.parseColor("#afafaf"))
                    findViewById<TextView>(R.id.eur1).setTextColor(Color.parseColor("#000000"))
                    findViewById<TextView>(R.id.eur2).setTextColor(Color.parseColor("#afafaf"))
                    // The highlight here is split across two lines but sets the same color as
                    // every other selected pair.
                    findViewById<TextView>(R.id.unitedstates1)
                        .setTextColor(Color.parseColor("#46b6b5"))
                    findViewById<TextView>(R.id.unitedstates2)
                        .setTextColor(Color.parseColor("#46b6b5"))
                    findViewById<TextView>(R.id.others1).setTextColor(Color.parseColor("#000000"))
                    findViewById<TextView>(R.id.others2).setTextColor(Color.parseColor("#afafaf"))
                    val pref: SharedPreferences = getSharedPreferences("pref", MODE_PRIVATE)
                    val editer = pref.edit()
                    editer.putString("nowcountry", nowcountry)
                    editer.apply() //완료
                }
            })
        // The last of the eight rows. Its literal is the value the final branch of the when in
        // onCreate checks.
        findViewById<LinearLayout>(R.id.others).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                nowcountry = "기타"
                findViewById<TextView>(R.id.korea1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.korea2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.southeast1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.southeast2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.china1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.china2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.japan1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.japan2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.hongkong1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.hongkong2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.eur1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.eur2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.unitedstates1).setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.unitedstates2).setTextColor(Color.parseColor("#afafaf"))
                findViewById<TextView>(R.id.others1).setTextColor(Color.parseColor("#46b6b5"))
                findViewById<TextView>(R.id.others2).setTextColor(Color.parseColor("#46b6b5"))
                // As in every other row, the save comes after the repaint. Once the handler
                // returns, the visible colors and the stored value agree.
                val pref: SharedPreferences = getSharedPreferences("pref", MODE_PRIVATE)
                val editer = pref.edit()
                editer.putString("nowcountry", nowcountry)
                editer.apply() //완료
            }
        })
    }
}
