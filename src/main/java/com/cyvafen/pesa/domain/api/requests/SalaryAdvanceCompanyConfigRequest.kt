/*
 * Request body holding a session token and an optional channel, which defaults to null, each
 * serialized under its @JsonProperty key.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class SalaryAdvanceCompanyConfigRequest(
	@get:JsonProperty("SessionToken")
	var sessionToken: String,
	@get:JsonProperty("RequestChannel")
	var requestChannel: String? = null
): ContainingSessionToken<SalaryAdvanceCompanyConfigRequest> {

	/**
	 * Returns a copy that keeps requestChannel and changes only the token.
	 */
	override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

	override fun toString(): String {
		return "SalaryAdvanceCompanyConfigRequest(sessionToken=${sessionToken.truncateToken()})"
	}
}
