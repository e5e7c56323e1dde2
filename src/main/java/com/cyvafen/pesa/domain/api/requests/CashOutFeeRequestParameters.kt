/*
 * Parameters for querying a cash-out fee, serialized through getter-level JsonProperty names, so
 * agentNumber is sent as TargetMSISDN. withUpdatedToken swaps the session token through copy, and
 * toString leaves the amount, agent number and flags out of logs.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

/**
 * pin, isMerchant and segmentType default to null, so a fee query can be built without a PIN.
 */
data class CashOutFeeRequestParameters(
         @get:JsonProperty("SessionToken")
         val sessionToken: String,
         @get:JsonProperty("PINCode")
         val pin: String? = null,
         @get:JsonProperty("Amount")
         val amount: Double,
         @get:JsonProperty("TargetMSISDN")
         val agentNumber: String,
         @get:JsonProperty("IsMerchant")
         val isMerchant: Boolean? = null,
         @get:JsonProperty("SegmentType")
         val segmentType: String? = null
 ): ContainingSessionToken<CashOutFeeRequestParameters> {
    override fun withUpdatedToken(newToken: String): CashOutFeeRequestParameters {
        return copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "CashOutFeeRequestParameters(sessionToken='${sessionToken.truncateToken()}', pin=${pin.obfuscatePin()}, [other sensitive data obfuscated])"
    }

}
