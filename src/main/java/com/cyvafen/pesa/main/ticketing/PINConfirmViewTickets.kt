/*
 * Gson maps the JSON keys "en" and "sw" to two nullable strings, each defaulting to null.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class PINConfirmViewTickets(

    @SerializedName("en") var en: String? = null,
    @SerializedName("sw") var sw: String? = null

)
