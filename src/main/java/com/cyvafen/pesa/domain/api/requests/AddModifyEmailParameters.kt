/*
 * Carries a request to add or change an email address: the session token, PIN, new address,
 * request type and SMS code, each written by Jackson under its annotated key.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class AddModifyEmailParameters(
    @get:JsonProperty(value = "SessionToken")
    val sessionToken: String,
    @get:JsonProperty(value = "PINCode")
    val PINCode: String,
    @get:JsonProperty(value = "NewEmail")
    val NewEmail: String,
    @get:JsonProperty(value = "RequestType")
    val RequestType: String,
    @get:JsonProperty(value = "SMSCode")
    val SMSCode: String
) : ContainingSessionToken<AddModifyEmailParameters> {
    /**
     * Copies the request with only the token replaced.
     */
    override fun withUpdatedToken(newToken: String) =
        copy(sessionToken = newToken)

    /**
     * Puts only the shortened token in the text, so the PIN, address and SMS code never reach
     * logs.
     */
    override fun toString(): String {
        return "AddModifyEmailParameters(sessionToken='${truncateToken(sessionToken)}'}')"
    }
}
