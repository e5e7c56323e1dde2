/*
 * Holds the "en" and "sw" strings that Gson reads, each defaulting to null.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class DrivingLicense(

    @SerializedName("en")
    var en: String? = null,
    @SerializedName("sw")
    var sw: String? = null
)
