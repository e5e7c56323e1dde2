/*
 * Pairs en and sw strings bound by Gson; missing keys stay null.
 */
package com.cyvafen.pesa.main.ticketing

import com.google.gson.annotations.SerializedName

data class UseCaseOptions(
	@SerializedName("en")
	var en: String? = null,
        @SerializedName("sw")
	var sw: String? = null
)
