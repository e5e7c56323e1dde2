/*
 * Holds "en" and "sw" texts mapped by Gson, null unless present in JSON.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class NormalTicket (
    @SerializedName("en") var en: String? = null,
    @SerializedName("sw") var sw: String? = null
)
