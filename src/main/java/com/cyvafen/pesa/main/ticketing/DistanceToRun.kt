/*
 * Gson maps JSON "en" and "sw" into these fields, and an absent key leaves null.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class DistanceToRun(

    @SerializedName("en")
    var en: String? = null,
    @SerializedName("sw")
    var sw: String? = null
)
