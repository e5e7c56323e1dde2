/*
 * Two nullable strings bound by Gson to keys "en" and "sw".
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class EnterAge(

    @SerializedName("en")
    var en: String? = null,
    @SerializedName("sw")
    var sw: String? = null
)
