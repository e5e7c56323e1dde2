/*
 * Holds Gson-mapped "en" and "sw" strings, each null when its key is missing.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class NationalID (
    @SerializedName("en") var en: String? = null,
    @SerializedName("sw") var sw: String? = null
)
