/*
 * Holds "en" and "sw" strings from JSON, and two instances are equal when both match.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class EnterIdentityNumber(

    @SerializedName("en")
    var en: String? = null,
    @SerializedName("sw")
    var sw: String? = null
)
