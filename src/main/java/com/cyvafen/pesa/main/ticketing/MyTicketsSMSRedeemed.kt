/*
 * Pairs "en" and "sw" texts from JSON via Gson; both default to null.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class MyTicketsSMSRedeemed (
    @SerializedName("en") var en: String? = null,
    @SerializedName("sw") var sw: String? = null
)
