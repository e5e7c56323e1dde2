/*
 * Request body holding a session token plus optional channel and status fields, each serialized
 * under its @JsonProperty key.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class CheckSalaryAdvanceRequest(
	@get:JsonProperty("SessionToken")
	var sessionToken: String,
	@get:JsonProperty("RequestChannel")
	var requestChannel: String? = null,
	@get:JsonProperty("Status")
	var status: String? = null
): ContainingSessionToken<CheckSalaryAdvanceRequest> {

	/**
	 * Implements ContainingSessionToken typed on this class, so the copy stays a
	 * CheckSalaryAdvanceRequest with channel and status unchanged.
	 */
	override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

	override fun toString(): String {
		return "checkSalaryAdvanceRequest(sessionToken=${sessionToken.truncateToken()})"
	}
}
