/*
 * Carries the session token, PIN, card token and e-mail address for changing a virtual card's
 * e-mail. Jackson writes them under the exact, case-sensitive key names shown.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class VirtualCardChangeEmailRequestParameters (
        @get:JsonProperty("SessionToken")
        var sessionToken: String,
		@get:JsonProperty("PINCode")
		val pinCode: String,
		@get:JsonProperty("Token")
		val token: String,
		@get:JsonProperty("emailaddress")
		val emailAddress: String
	) : ContainingSessionToken<VirtualCardChangeEmailRequestParameters> {
	override fun withUpdatedToken(newToken: String): VirtualCardChangeEmailRequestParameters {
		return copy(sessionToken = newToken)
	}
	/**
	 * Replaces the generated data-class text, so pinCode and emailAddress stay out of it.
	 */
	override fun toString(): String {
		return "VirtualCardChangeEmailRequestParameters(sessionToken=${sessionToken.truncateToken()}, token=$token)"
	}
}
