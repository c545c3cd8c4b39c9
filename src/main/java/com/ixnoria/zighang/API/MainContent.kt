/*
 * Holds one feed entry or airline ticket as the API returns it, parcelable so screens can pass it
 * as the "item" intent extra.
 */
package com.ixnoria.zighang.API

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MainContent(
    var id: Int = 0,
    var title: String? = null,
    var thumbnail: String = "",
    var event_image1: String? = null,
    var event_image2: String? = null,
    var citys: List<City>? = null,
    var airline: Airline? = null,
    var saleStartDate: String? = null,
    var saleEndDate: String? = null,
    var boardStartDate: String? = null,
    var boardEndDate: String? = null,
    var unableStartDate: String? = null,
    var unableEndDate: String? = null,
    var detail: String = "",
    var departure: String = "",
    var benefit: String? = null,
    var type: Int? = null,
    var url: String = "",
    var color: String? = null,
    var attachment: String = ""
): Parcelable
