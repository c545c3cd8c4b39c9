// Stand-in for the AirCalendar library, which no registry here serves: the Intent that the app
// fills in, and the calendar screen it opens. The screen lists the days from the start date to
// the end date; one tap picks a day (single select), or a first and a last day; "select" returns
// RESULT_OK with "start_date" and "end_date" as yyyy-MM-dd, "reset" clears the pick.
package com.yongbeom.aircalendar.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Packs the calendar options into extras of an Intent aimed at AirCalendarActivity, which reads
 * back only the start and end dates, single, weekStart, weekDays and the two button texts. The
 * screen lists every day from start to end inclusive. Taps set a first day, then a last day at or
 * after it, and the checked rows span that range. Select returns the range only once a first day
 * is picked.
 */
class AirCalendarIntent(context: Context?) : Intent(context, AirCalendarActivity::class.java) {
    enum class Language { KO }

    fun isSingleSelect(single: Boolean) { putExtra("single", single) }
    fun isBooking(booking: Boolean) { putExtra("booking", booking) }
    fun isSelect(select: Boolean) { putExtra("select", select) }
    fun isMonthLabels(labels: Boolean) { putExtra("monthLabels", labels) }
    /** month is 1 to 12 */
    fun setStartDate(year: Int, month: Int, day: Int) { putExtra("start", intArrayOf(year, month, day)) }
    fun setEndDate(year: Int, month: Int, day: Int) { putExtra("end", intArrayOf(year, month, day)) }
    fun setSelectButtonText(text: String) { putExtra("selectText", text) }
    fun setResetBtnText(text: String) { putExtra("resetText", text) }
    fun setWeekStart(day: Int) { putExtra("weekStart", day) }
    fun setWeekDaysLanguage(language: Language) { putExtra("language", language.name) }
    fun setCustomWeekDays(days: ArrayList<String>) { putStringArrayListExtra("weekDays", days) }
}

class AirCalendarActivity : Activity() {
    private val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val days = ArrayList<String>()
    private var first = -1
    private var last = -1
    /** the last day picked, or the first while only that one is */
    private val lastPicked get() = if (last >= 0) last else first
    lateinit var list: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val (y1, m1, d1) = intent.getIntArrayExtra("start")!!
        val (y2, m2, d2) = intent.getIntArrayExtra("end")!!
        val day = Calendar.getInstance().apply { clear(); set(y1, m1 - 1, d1) }
        val end = Calendar.getInstance().apply { clear(); set(y2, m2 - 1, d2) }
        val weekDays = intent.getStringArrayListExtra("weekDays")
        val weekStart = intent.getIntExtra("weekStart", Calendar.SUNDAY)
        val labels = ArrayList<String>()
        while (!day.after(end)) {
            days.add(format.format(day.time))
            val weekDay = weekDays?.get((day.get(Calendar.DAY_OF_WEEK) - weekStart + 7) % 7)
            labels.add(days.last() + (weekDay?.let { " ($it)" } ?: ""))
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        list = ListView(this).apply {
            choiceMode = ListView.CHOICE_MODE_MULTIPLE
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice, labels)
            setOnItemClickListener { _, _, position, _ -> pick(position) }
        }
        val select = Button(this).apply {
            text = intent.getStringExtra("selectText") ?: "Select"
            setOnClickListener {
                if (first >= 0) {
                    setResult(RESULT_OK, Intent().putExtra("start_date", days[first])
                        .putExtra("end_date", days[lastPicked]))
                    finish()
                }
            }
        }
        val reset = Button(this).apply {
            text = intent.getStringExtra("resetText") ?: "Reset"
            setOnClickListener { first = -1; last = -1; show() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(select)
            addView(reset)
            addView(list, LinearLayout.LayoutParams(-1, 0, 1f))
        })
    }

    private fun pick(position: Int) {
        val single = intent.getBooleanExtra("single", false)
        if (single || first < 0 || last >= 0 || position < first) {
            first = position
            last = if (single) position else -1
        } else {
            last = position
        }
        show()
    }

    private fun show() {
        list.clearChoices()
        if (first >= 0) for (i in first..lastPicked) list.setItemChecked(i, true)
    }
}
