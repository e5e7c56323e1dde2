/*
 * Gson populates en and sw from JSON, and the fields stay null when missing and stay editable
 * after parsing.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class SelectGender(
        @SerializedName("en")
                var en: String? = null,
        @SerializedName("sw")
                var sw: String? = null
)
