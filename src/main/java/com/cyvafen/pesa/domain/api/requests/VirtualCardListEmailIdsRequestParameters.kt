/*
 * Carries the session token and PIN for listing a virtual card's e-mail ids. Jackson writes them
 * under the keys SessionToken and PINCode.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class VirtualCardListEmailIdsRequestParameters (
        @get:JsonProperty("SessionToken")
        var sessionToken: String,
		@get:JsonProperty("PINCode")
		val pinCode: String
	) : ContainingSessionToken<VirtualCardListEmailIdsRequestParameters> {
	override fun withUpdatedToken(newToken: String): VirtualCardListEmailIdsRequestParameters {
		return copy(sessionToken = newToken)
	}
	/**
	 * Only the token, passed through truncateToken, goes into this text; pinCode is left out.
	 */
	override fun toString(): String {
		return "VirtualCardListEmailIdsRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
	}
}
