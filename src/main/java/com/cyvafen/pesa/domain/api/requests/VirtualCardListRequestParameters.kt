/*
 * Carries the session token and PIN for listing virtual cards. As a ContainingSessionToken, it can
 * be rebuilt with a new token by withUpdatedToken.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class VirtualCardListRequestParameters (
        @get:JsonProperty("SessionToken")
        var sessionToken: String,
		@get:JsonProperty("PINCode")
		val pinCode: String
	) : ContainingSessionToken<VirtualCardListRequestParameters> {
	override fun withUpdatedToken(newToken: String): VirtualCardListRequestParameters {
		return copy(sessionToken = newToken)
	}
	/**
	 * Leaves pinCode out of the text.
	 */
	override fun toString(): String {
		return "VirtualCardListRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
	}
}
