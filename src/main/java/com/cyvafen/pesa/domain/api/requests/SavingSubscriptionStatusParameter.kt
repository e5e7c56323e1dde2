/*
 * Asks for the savings subscription status with a required session token and an optional PINCode.
 * Jackson sends each one under its getter name.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class SavingSubscriptionStatusParameter(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("PINCode")
    val PINCode: String? = null
) : ContainingSessionToken<SavingSubscriptionStatusParameter> {
    /**
     * Only the token appears in the text, passed through truncateToken, and PINCode is not
     * printed.
     */
    override fun toString(): String {
        return "SavingSubscriptionStatusParameter(sessionToken='${truncateToken(sessionToken)}')"
    }

    override fun withUpdatedToken(newToken: String): SavingSubscriptionStatusParameter {
        return copy(sessionToken = newToken)
    }
}
