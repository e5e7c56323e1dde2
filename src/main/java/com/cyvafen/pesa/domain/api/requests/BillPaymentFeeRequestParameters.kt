/*
 * Holds the request body for a bill-payment fee query, which Jackson serializes using the
 * PascalCase key names on each getter. Through ContainingSessionToken, a caller can get a copy
 * carrying a fresh session token, and toString masks the token and PIN before logging.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

/**
 * Only sessionToken, companyId and amount must be supplied; every other field defaults to null.
 */
data class BillPaymentFeeRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("PINCode")
    val pin: String? = null,
    @get:JsonProperty("WalletID")
    val walletId: String? = null,
    @get:JsonProperty("CompanyID")
    val companyId: String,
    @get:JsonProperty("Amount")
    val amount: Double,
    @get:JsonProperty("ControlNumber")
    val ControlNumber: String? = null,
    @get:JsonProperty("ReferenceNumber")
    val referenceNumber: String? = null,
    @get:JsonProperty("IsMerchant")
    var isMerchant: String? = null,
    @get:JsonProperty("SegmentType")
    val segmentType: String? = null
) : ContainingSessionToken<BillPaymentFeeRequestParameters> {
    /**
     * Returns a new instance and leaves this one unchanged; the copy keeps the current value of
     * the mutable isMerchant.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String = "BillPaymentFeeRequestParameters(sessionToken='${
        truncateToken(sessionToken)
    }', pin=${obfuscatePin(pin)}, IsMerchant=$isMerchant, ReferenceNumber=$referenceNumber [other sensitive data obfuscated])"
}
