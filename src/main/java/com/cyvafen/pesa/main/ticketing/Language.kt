/*
 * Pairs Lang1 and Lang0 from keys lang-1 and lang-0, each defaulting to an empty instance.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class Language(
    @SerializedName("lang-1")
    var lang1: Lang1?=Lang1(),
    @SerializedName("lang-0")
    var lang0: Lang0?=Lang0()
)
