/*
 * Holds two nullable strings, en and sw, that Gson reads from matching JSON keys.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class SelectCollectionPoint(
    @SerializedName("en")
            var en: String? = null,
    @SerializedName("sw")
            var sw: String? = null
)
