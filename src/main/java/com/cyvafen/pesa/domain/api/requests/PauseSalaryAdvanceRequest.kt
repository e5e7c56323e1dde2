/*
 * Request body holding a session token, a request id, a pause flag, a PIN and an optional channel,
 * each written by Jackson under the key named in its annotation.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class PauseSalaryAdvanceRequest(
	@get:JsonProperty("SessionToken")
	var sessionToken: String,
	@get:JsonProperty("RequestID")
	var requestId: String?,
	@get:JsonProperty("IsPaused")
	var IsPaused: Boolean?,
	@get:JsonProperty("PINCode")
	var PINCode: String?,
	@get:JsonProperty("RequestChannel")
	var requestChannel: String? = null
): ContainingSessionToken<PauseSalaryAdvanceRequest> {

	/**
	 * The copy changes only the token and keeps the pause flag and the PIN as they were.
	 */
	override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

	/**
	 * The printed form holds only the truncated token and leaves out the PIN and the other fields.
	 */
	override fun toString(): String {
		return "PauseSalaryAdvanceRequest(sessionToken=${sessionToken.truncateToken()})"
	}
}
