/*
 * Gson fills en and sw from same-named JSON keys, leaving either null when absent.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class Register(
        @SerializedName("en")
        var en: String? = null,
        @SerializedName("sw")
        var sw: String? = null
)
