/*
 * Carries a salary advance request whose getters Jackson writes under the capitalized keys in the
 * annotations; a copy with a new session token can be made, and its string form shows only a
 * truncated token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class SalaryAdvanceRequest(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,
    @get:JsonProperty("Amount")
    var amount: Double,
    @get:JsonProperty("EffectiveFrom")
    var effectiveFrom: String?,
    @get:JsonProperty("Type")
    var type:String?,
    @get:JsonProperty("PayUpto")
    var payUpto:String?,
    @get:JsonProperty("PINCode")
    var PINCode:String?,
    @get:JsonProperty("RequestChannel")
    var requestChannel:String? = null): ContainingSessionToken<SalaryAdvanceRequest> {

    override fun withUpdatedToken(newToken: String): SalaryAdvanceRequest {
        return copy(sessionToken = newToken)
    }

    /**
     * Every other field, including amount and PINCode, is left out of the string.
     */
    override fun toString(): String {
        return "SalaryAdvanceRequest(sessionToken=${truncateToken(sessionToken)})"
    }
}
