/*
 * Stores one label as en and sw strings that Gson fills by name.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class Male(
    @SerializedName("en")
    var en: String?=null,
    @SerializedName("sw")
    var sw: String?=null
)
