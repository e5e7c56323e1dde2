/*
 * Carries the session token, PIN code and email id for saving a virtual card email, serialized by
 * Jackson under the keys set on each getter.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class VirtualCardSaveEmailRequestParameters(

	@get:JsonProperty("SessionToken")
    var sessionToken: String,

	@get:JsonProperty("PINCode")
	val pinCode: String,

	@get:JsonProperty("EmailId")
	val emailId: String

) : ContainingSessionToken<VirtualCardSaveEmailRequestParameters> {

	/**
	 * Returns a copy where only the token changes; the PIN and email id carry over.
	 */
	override fun withUpdatedToken(newToken: String): VirtualCardSaveEmailRequestParameters = copy(sessionToken = newToken)

	/**
	 * Leaves the PIN out and passes the token through truncateToken rather than printing it raw.
	 */
	override fun toString(): String {
		return "VirtualCardSaveEmailRequestParameters(sessionToken=${sessionToken.truncateToken()}, emailId=$emailId)"
	}
}
