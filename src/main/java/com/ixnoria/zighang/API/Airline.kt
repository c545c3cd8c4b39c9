/*
 * Gson fills this parcelable record from airline_name and logo JSON keys; both default empty.
 */
package com.ixnoria.zighang.API

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Airline(
    @SerializedName("airline_name") var name: String = "",
    @SerializedName("logo") var thumbnail: String = ""
): Parcelable
