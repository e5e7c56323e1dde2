/*
 * Carries the "en" and "sw" JSON values through Gson; both are nullable.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class NewEntryRecord (
    @SerializedName("en") var en: String? = null,
    @SerializedName("sw") var sw: String? = null
)
