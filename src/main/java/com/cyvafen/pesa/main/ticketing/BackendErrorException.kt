/*
 * Gson fills these nullable strings from the JSON keys en and sw.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class BackendErrorException (

  @SerializedName("en" ) var en : String? = null,
  @SerializedName("sw" ) var sw : String? = null

)
