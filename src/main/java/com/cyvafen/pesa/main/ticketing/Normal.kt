/*
 * Gson fills "en" and "sw" from JSON; a missing key keeps null here.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class Normal (
    @SerializedName("en") var en: String? = null,
    @SerializedName("sw") var sw: String? = null
)
