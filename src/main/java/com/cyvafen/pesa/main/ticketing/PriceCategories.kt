/*
 * Two nullable strings that Gson fills from the JSON keys "en" and "sw".
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class PriceCategories(

    @SerializedName("en") var en: String? = null,
    @SerializedName("sw") var sw: String? = null

)
