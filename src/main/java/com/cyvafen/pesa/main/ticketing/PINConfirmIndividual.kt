/*
 * Holds a pair of nullable strings that Gson reads from the JSON keys "en" and "sw"; a missing key
 * leaves null.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class PINConfirmIndividual(


    @SerializedName("en") var en: String? = null,
    @SerializedName("sw") var sw: String? = null

)
