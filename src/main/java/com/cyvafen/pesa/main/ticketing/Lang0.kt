/*
 * Holds a name and key pair for one language entry, null by default.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class Lang0(
    @SerializedName("name")
    var name: String?=null,
    @SerializedName("key")
    var key: String?=null
)
