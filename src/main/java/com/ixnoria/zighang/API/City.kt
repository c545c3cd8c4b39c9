/*
 * Gson fills this parcelable record from city and price JSON keys; every field has a default.
 */
package com.ixnoria.zighang.API

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class City(
    @SerializedName("city") var name: String = "",
    @SerializedName("price") var price: Int = 0
): Parcelable
