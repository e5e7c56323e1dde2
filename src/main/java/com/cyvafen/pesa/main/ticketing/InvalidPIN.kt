/*
 * Carries en and sw message strings, either of which stays null when unset.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class InvalidPIN(
    @SerializedName("en")
    var en: String?=null,
    @SerializedName("sw")
    var sw: String?=null
)
