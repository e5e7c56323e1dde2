/*
 * Both texts stay null unless the JSON supplies "en" or "sw".
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class ErrorProcessing(
    @SerializedName("en")
    var en: String? = null,
    @SerializedName("sw")
    var sw: String? = null
)
