/*
 * Builds a savings subscription request. The session token is required, while PINCode and Amount
 * may be left null and are then sent as null. The token can be replaced through copy.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class SavingSubscribeParameter(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("PINCode")
    val PINCode: String? = null,
    @get:JsonProperty("Amount")
    val Amount: String? = null
) : ContainingSessionToken<SavingSubscribeParameter> {
    /**
     * Amount is printed as it is, and the token goes through truncateToken. PINCode is left out of
     * the text.
     */
    override fun toString(): String {
        return "SavingSubscribeParameter(sessionToken='${truncateToken(sessionToken)} , Amount = '$Amount')"
    }

    override fun withUpdatedToken(newToken: String): SavingSubscribeParameter {
        return copy(sessionToken = newToken)
    }
}
