/*
 * Builds the activity-log request: the session token, a page number, a PIN and two optional
 * filters, each written by Jackson under its annotated key.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class ActivityLogParameters(
    @get:JsonProperty(value = "SessionToken")
    val sessionToken: String,
    @get:JsonProperty(value = "PageNumber")
    val pageNumber: Int = 0,

    @get:JsonProperty(value = "PINCode")
    val pin: String,

    @get:JsonProperty(value = "IsMerchant")
    val IsMerchant: String? = null,
    @get:JsonProperty(value = "OptCategory")
    val OptCategory: String? = null

) : ContainingSessionToken<ActivityLogParameters> {

    /**
     * Gives a copy with the new token; page, PIN and filters stay unchanged.
     */
    override fun withUpdatedToken(newToken: String) =
        copy(sessionToken = newToken)

    /**
     * Passes the token and PIN through the masking helpers and leaves the two optional filters out
     * of the text.
     */
    override fun toString(): String {
        return "ActivityLogParameters(sessionToken='${truncateToken(sessionToken)}', pageNumber=$pageNumber, " +
                "pin='${obfuscatePin(pin)})"
    }
}
