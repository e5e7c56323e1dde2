/*
 * Holds one text under JSON keys "en" and "sw" for Gson; missing keys stay null.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class MyTicketsSMS (
    @SerializedName("en") var en: String? = null,
    @SerializedName("sw") var sw: String? = null
)
