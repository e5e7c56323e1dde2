/*
 * Holds the session token and referral code sent to verify a code. Jackson writes them under the
 * keys SessionToken and ReferalCode, and withUpdatedToken lets generic code swap in a new token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class VerifyReferalCodeRequestParameters (
        @get:JsonProperty("SessionToken")
        val sessionToken: String,
		@get:JsonProperty("ReferalCode")
		val referalCode: String
	) : ContainingSessionToken<VerifyReferalCodeRequestParameters> {
	override fun withUpdatedToken(newToken: String): VerifyReferalCodeRequestParameters {
		return copy(sessionToken = newToken)
	}
	/**
	 * Replaces the generated data-class text, so referalCode stays out of it.
	 */
	override fun toString(): String {
		return "VerifyReferalCodeRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
	}
}
