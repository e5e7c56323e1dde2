/*
 * Carries a payer authentication request with nested CardDetails, serialised by Jackson under
 * capitalised names, and withUpdatedToken returns a copy holding the new token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class TigoLinkVisaSetPayerAuth(
	@get:JsonProperty("SessionToken")
		var sessionToken : String = "",


	@get:JsonProperty("CardDetails")
		var CardDetails: CardDetails = CardDetails(),


	@get:JsonProperty("PINCode")
		var PINCode : String = ""

) : ContainingSessionToken<TigoLinkVisaSetPayerAuth> {
	override fun withUpdatedToken(newToken: String): TigoLinkVisaSetPayerAuth =
		this.copy(sessionToken = newToken)

	/**
	 * Only the session token, passed through truncateToken, appears in the text.
	 */
	override fun toString(): String {
		return "TigoLinkVisaSetPayerAuth(" +
				"sessionToken='${truncateToken(sessionToken)}'"
	}
}
