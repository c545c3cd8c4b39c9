/*
 * Offers stateless formatting helpers through a companion object: an ISO date becomes a dotted
 * year-month-day string, and an integer gets locale digit grouping.
 */
package com.ixnoria.zighang

import java.text.NumberFormat

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

class Util {
    companion object {
        fun getDate(date: String): String {
            val localDate = LocalDate.parse(date, DateTimeFormatter.ISO_LOCAL_DATE)

            // Month and day are not zero-padded, so "2019-03-05" becomes "2019. 3. 5".
            return localDate.year.toString() + ". " + localDate.monthValue.toString() + ". " + localDate.dayOfMonth.toString()
        }

        fun getComma(value: Int): String {
            return NumberFormat.getInstance().format(value)
        }
    }
}
