/*
 * Stores the "en" and "sw" JSON strings for Gson, each nullable and defaulting to null.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class PayTicket(

    @SerializedName("en") var en: String? = null,
    @SerializedName("sw") var sw: String? = null

)
