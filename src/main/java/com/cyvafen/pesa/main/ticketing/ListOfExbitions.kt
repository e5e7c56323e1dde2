/*
 * Holds one label as en and sw strings, each null until set.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class ListOfExbitions(
    @SerializedName("en")
    var en: String?=null,
    @SerializedName("sw")
    var sw: String?=null
)
