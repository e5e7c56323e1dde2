/*
 * Carries the session token, card number and PIN code for viewing a virtual card, serialized by
 * Jackson under the getter-annotated keys.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class VirtualCardViewRequestParameters(

	@get:JsonProperty("SessionToken")
    val sessionToken: String,

	@get:JsonProperty("CardNumber")
	val cardNumber: String,

	@get:JsonProperty("PINCode")
    val pinCode: String

) : ContainingSessionToken<VirtualCardViewRequestParameters> {

	/**
	 * Card number and PIN carry over unchanged into the copy.
	 */
	override  fun withUpdatedToken(newToken: String): VirtualCardViewRequestParameters = copy(sessionToken = newToken)

	/**
	 * Only the token appears, via truncateToken; the card number and PIN stay out of the string.
	 */
	override fun toString(): String {
		return "VirtualCardViewRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
	}
}
