/*
 * Gson maps one JSON object onto these nullable fields, and endpoints defaults to a new Endpoints
 * rather than null.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class Api (

  @SerializedName("environment" ) var environment : String?    = null,
  @SerializedName("shortcode"   ) var shortcode   : Int?       = null,
  @SerializedName("terminal"    ) var terminal    : String?    = null,
  @SerializedName("endpoints"   ) var endpoints   : Endpoints? = Endpoints()

)
