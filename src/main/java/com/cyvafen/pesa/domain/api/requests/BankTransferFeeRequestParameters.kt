/*
 * Holds the request body for a bank transfer fee query, which Jackson serializes under the
 * getter-level JSON names. Amount, bankId and AccountNumber have no defaults and must be given;
 * the rest may be null.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class BankTransferFeeRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("PINCode")
    val pin: String? = null,
    @get:JsonProperty("Amount")
    val amount: Double,
    @get:JsonProperty("WalletID")
    val walletId: String? = null,
    @get:JsonProperty("BankID")
    val bankId: String,
    @get:JsonProperty("AccountNumber")
    val AccountNumber: String,
    @get:JsonProperty("IsMerchant")
    val isMerchant: Boolean? = null,

    @get:JsonProperty("SegmentType")
    val segmentType: String? = null
) : ContainingSessionToken<BankTransferFeeRequestParameters> {
    /**
     * Returns a data-class copy with only the token replaced, leaving this instance as it was.
     */
    override fun withUpdatedToken(newToken: String): BankTransferFeeRequestParameters {
        return this.copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "BankTransferFeeRequestParameters(sessionToken='${sessionToken.truncateToken()}', pin='${pin.obfuscatePin()}', [other sensitive data obfuscated])"
    }
}
