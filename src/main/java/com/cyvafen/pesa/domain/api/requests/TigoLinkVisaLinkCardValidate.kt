/*
 * Carries a card validation request, including nested CardDetails, that Jackson serialises through
 * annotated getters under the given JSON names. withUpdatedToken builds a copy that differs only
 * in sessionToken and leaves the original instance unchanged.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class TigoLinkVisaLinkCardValidate(
	@get:JsonProperty("SessionToken")
		var sessionToken : String = "",

	@get:JsonProperty("AuthenticationTransactionId")
		var AuthenticationTransactionId : String = "",

	@get:JsonProperty("SignedPares")
		var SignedPares : String = "",

	@get:JsonProperty("PINCode")
		var PINCode : String = "",

	@get:JsonProperty("ReferenceId")
		var referenceId : String = "",

	@get:JsonProperty("SessionId")
		var sessionId : String = "",

	@get:JsonProperty("CardDetails")
		var CardDetails: CardDetails = CardDetails()

) : ContainingSessionToken<TigoLinkVisaLinkCardValidate> {
	override fun withUpdatedToken(newToken: String): TigoLinkVisaLinkCardValidate =
		this.copy(sessionToken = newToken)

	/**
	 * Includes only the token, AuthenticationTransactionId, SignedPares and CardDetails; PINCode,
	 * referenceId and sessionId are left out of the text.
	 */
	override fun toString(): String {
		return "LinkVisaLinkCardValidateRequest(" +

				"sessionToken='${truncateToken(sessionToken)}" +
				", AuthenticationTransactionId='${AuthenticationTransactionId}" +
				"SignedPares = $SignedPares" +
				", CardDetails='${CardDetails}" +
				"'" //close
	}
}
