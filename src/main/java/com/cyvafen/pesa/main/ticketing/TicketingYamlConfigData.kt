/*
 * Holds the api, language and translations sections of the ticketing configuration, mapped by Gson
 * from those keys; each field is nullable and defaults to a new instance.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class TicketingYamlConfigData(
        @SerializedName(value = "api")
        var api: Api? = Api(),

        @SerializedName(value = "language")
        var language: Language? = Language(),


        @SerializedName(value = "translations")
        var translations: Translations? = Translations()
)
