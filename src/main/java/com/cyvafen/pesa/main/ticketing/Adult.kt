/*
 * Gson maps the JSON keys en and sw onto two nullable strings.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class Adult (

  @SerializedName("en" ) var en : String? = null,
  @SerializedName("sw" ) var sw : String? = null

)
