/*
 * Carries the session token, PIN and card token to enable or disable a virtual card's e-mail.
 * Jackson writes them under the annotated getter names.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class VirtualCardEnableDisableEmailRequestParameters (
        @get:JsonProperty("SessionToken")
        var sessionToken: String,
		@get:JsonProperty("PINCode")
		val pinCode: String,
		@get:JsonProperty("Token")
		val token: String
	) : ContainingSessionToken<VirtualCardEnableDisableEmailRequestParameters> {
	/**
	 * copy keeps pinCode and token and leaves this instance untouched.
	 */
	override fun withUpdatedToken(newToken: String): VirtualCardEnableDisableEmailRequestParameters {
		return copy(sessionToken = newToken)
	}
	override fun toString(): String {
		return "VirtualCardEnableDisableEmailRequestParameters(sessionToken=${sessionToken.truncateToken()}, token=$token)"
	}
}
