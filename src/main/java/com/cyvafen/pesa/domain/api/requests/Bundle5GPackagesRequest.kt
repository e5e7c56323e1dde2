/*
 * Request body that carries only the session token, which Jackson writes under the key
 * "SessionToken".
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class Bundle5GPackagesRequest(
	@get:JsonProperty("SessionToken")
	var sessionToken: String
): ContainingSessionToken<Bundle5GPackagesRequest> {

	override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

	/**
	 * The printed form shows the token only after truncateToken has processed it.
	 */
	override fun toString(): String {
		return "Bundle5GPackagesRequest(sessionToken=${sessionToken.truncateToken()})"
	}
}
