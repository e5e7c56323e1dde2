/*
 * Holds one message as en and sw strings that Gson maps by name.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class InvalidInputException(
    @SerializedName("en")
    var en: String?=null,
    @SerializedName("sw")
    var sw: String?=null
)
