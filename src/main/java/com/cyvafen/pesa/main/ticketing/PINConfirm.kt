/*
 * Holds Gson-mapped "en" and "sw" strings; either stays null if absent.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class PINConfirm (
    @SerializedName("en") var en: String? = null,
    @SerializedName("sw") var sw: String? = null
)
