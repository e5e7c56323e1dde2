/*
 * Holds the name and key of one language entry, both nullable strings.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class Lang1(
    @SerializedName("name")
    var name: String?=null,
    @SerializedName("key")
    var key: String?=null
)
