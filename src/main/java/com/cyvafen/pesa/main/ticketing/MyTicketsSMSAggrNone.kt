/*
 * Holds "en" and "sw" strings read by Gson; an absent key leaves null.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class MyTicketsSMSAggrNone (
    @SerializedName("en") var en: String? = null,
    @SerializedName("sw") var sw: String? = null
)
