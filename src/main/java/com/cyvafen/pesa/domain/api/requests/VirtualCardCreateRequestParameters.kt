/*
 * Carries the fields for creating a virtual card, all of them as strings, under Jackson key names.
 * The session token can be replaced through withUpdatedToken.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class VirtualCardCreateRequestParameters (
        @get:JsonProperty("SessionToken")
        var sessionToken: String,
		@get:JsonProperty("CardNumber")
		var cardNumber: String? = null,
		@get:JsonProperty("Xdays")
		var xdays: String,
		@get:JsonProperty("PINCode")
		var pinCode: String,
		@get:JsonProperty("Amount")
		var amount: String
	) : ContainingSessionToken<VirtualCardCreateRequestParameters> {
	override fun withUpdatedToken(newToken: String): VirtualCardCreateRequestParameters {
		return copy(sessionToken = newToken)
	}
	/**
	 * Only the token, passed through truncateToken, goes into this text, not the PIN or amount.
	 */
	override fun toString(): String {
		return "VirtualCardCreateRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
	}
}
