// Stand-in for the WheelPicker library view, which no registry here serves: a single-choice list
// that shows the data given to setData, moves its selection to the row the user taps and reports
// it to the OnItemSelectedListener.
package com.aigestudio.wheelpicker

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.ListView

class WheelPicker(context: Context, attrs: AttributeSet?) : ListView(context, attrs) {
    fun interface OnItemSelectedListener {
        fun onItemSelected(picker: WheelPicker, data: Any, position: Int)
    }

    private var data: List<*> = emptyList<Any>()

    init {
        choiceMode = CHOICE_MODE_SINGLE
    }

    fun setData(data: List<*>) {
        this.data = data
        adapter = ArrayAdapter(context, android.R.layout.simple_list_item_single_choice, data)
        setItemChecked(0, true)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        setOnItemClickListener { _, _, position, _ ->
            listener.onItemSelected(this, data[position]!!, position)
        }
    }
}
