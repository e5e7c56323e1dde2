/*
 * Gson reads the JSON keys "en" and "sw" into these two nullable strings.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class EnterSurname(
    @SerializedName("en")
    var en: String? = null,
    @SerializedName("sw")
    var sw: String? = null
)
