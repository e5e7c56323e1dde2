/*
 * User info request whose session token withUpdatedToken replaces by copy. IsMerchant defaults to
 * the string "false", not a boolean.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class UserInfoParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("IsMerchant")
    val isMerchant: String? = "false"
) : ContainingSessionToken<UserInfoParameters>{

    override fun withUpdatedToken(newToken: String) =
        copy(sessionToken = newToken)

    /**
     * Only the token, passed through truncateToken, goes into the string.
     */
    override fun toString(): String { return "UserInfoParameters(sessionToken='${truncateToken(sessionToken)}'}')" }
}
