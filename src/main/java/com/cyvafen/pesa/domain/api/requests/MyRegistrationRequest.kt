/*
 * Holds a session token and a PIN code, which Jackson serializes under the PINCode key. The PIN
 * code has a default, so it can be left out when the object is built.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class MyRegistrationRequest(
        @get:JsonProperty("SessionToken")
        var sessionToken: String,
        @get:JsonProperty("PINCode")
        val pinCode: String = ""): ContainingSessionToken<MyRegistrationRequest>
{
    /**
     * The copy changes only the token and carries pinCode over unchanged.
     */
    override fun withUpdatedToken(newToken: String): MyRegistrationRequest {
        return copy(sessionToken=newToken)
    }

    /**
     * The PIN code never appears in the string; only the token, passed through truncateToken,
     * does.
     */
    override fun toString(): String {
        return "MyRegistrationRequest(sessionToken=${truncateToken(sessionToken)}"
    }
}
