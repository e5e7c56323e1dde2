/*
 * Requests the available products for a customer number, which is sent as a JSON number, not a
 * string, and lets the session token be replaced by copying.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class DstvAvailableProductsRequest(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,

    @get:JsonProperty("CustomerNumber")
    var customerNumber: Int? = null
) : ContainingSessionToken<DstvAvailableProductsRequest> {

    override fun withUpdatedToken(newToken: String): DstvAvailableProductsRequest {
        return this.copy(sessionToken = newToken)
    }

    /**
     * Shows the token only as truncateToken returns it; customerNumber is omitted.
     */
    override fun toString(): String {
        return "DstvAvailableProductsRequest(" +
                "sessionToken=${sessionToken.truncateToken()})"
    }
}
