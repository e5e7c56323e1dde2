/*
 * Carries a card unlink request whose getters Jackson serialises under capitalised JSON names, and
 * withUpdatedToken returns a copy holding the new session token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class TigoLinkVisaLinkCardUnlink(
	@get:JsonProperty("SessionToken")
		var sessionToken : String = "",

	@get:JsonProperty("CardNumber")
		var cardNumber : String = "",

	@get:JsonProperty("PINCode")
		var PINCode : String = "",

	@get:JsonProperty("RequestType")
		var requestType : String = ""
) : ContainingSessionToken<TigoLinkVisaLinkCardUnlink> {
	override fun withUpdatedToken(newToken: String): TigoLinkVisaLinkCardUnlink =
		this.copy(sessionToken = newToken)

	/**
	 * Omits PINCode and requestType; a card number 1234567812345678 prints as ****5678.
	 */
	override fun toString(): String {
		return "TigoLinkVisaLinkCardEnqiry(" +
				"sessionToken='${truncateToken(sessionToken)}" +
				",cardNumber='****${cardNumber.takeLast(4)}" +
				"' '" //close
	}
}
