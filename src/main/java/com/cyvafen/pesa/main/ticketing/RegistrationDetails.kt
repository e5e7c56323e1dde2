/*
 * Gson binds the JSON keys en and sw, and the explicit names keep that binding if properties are
 * renamed.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class RegistrationDetails(

        @SerializedName("en")
        var en: String? = null,
        @SerializedName("sw")
        var sw: String? = null
)
