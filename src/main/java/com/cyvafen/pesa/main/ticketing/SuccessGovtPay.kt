/*
 * Gson fills both nullable strings from JSON keys en and sw.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class SuccessGovtPay(
        @SerializedName("en")
        var en: String? = null,
        @SerializedName("sw")
        var sw: String? = null
)
