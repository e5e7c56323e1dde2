/*
 * Holds en and sw strings bound by Gson, both null unless present in the JSON.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class SLOWPACE(
        @SerializedName("en")
        var en: String? = null,
        @SerializedName("sw")
        var sw: String? = null
)
