/*
 * Keeps an en and sw text pair, both nullable, read from JSON.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class InvalidRefNumber(
    @SerializedName("en")
    var en: String?=null,
    @SerializedName("sw")
    var sw: String?=null
)
