/*
 * Gson maps the JSON keys en and sw onto mutable fields that default to null.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class Search(

        @SerializedName("en")
        var en: String? = null,
        @SerializedName("sw")
        var sw: String? = null
)
