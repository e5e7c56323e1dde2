/*
 * Carries a bill payment request whose getters Jackson writes under the JSON keys in the
 * annotations, such as PINCode or Amount. It implements the ContainingSessionToken contract so the
 * token can be replaced without touching the other fields.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

/**
 * Parameters with a null default may be left out when constructing; pin, overDraftCode, govtType
 * and entityContactDetails are var and can change after construction.
 */
data class BillPaymentRequestParameters(
        @get:JsonProperty("SessionToken") val sessionToken: String,
        @get:JsonProperty("MSISDN") val msisdn: String? = null,
        @get:JsonProperty("PINCode") var pin: String,
        @get:JsonProperty("WalletID") val walletId: String? = null,
        @get:JsonProperty("TransactionDescription") val transactionDescription: String? = null,
        @get:JsonProperty("CompanyID") val companyId: String?,
        @get:JsonProperty("ReferenceNumber") val referenceNumber: String,
        @get:JsonProperty("Fee") val fee: Double?,
        @get:JsonProperty("LanguageKey") val languageKey: String?,
        @get:JsonProperty("Amount") val amount: Double,
        @get:JsonProperty("ShortCode") val shortCode: String? = null,
        @get:JsonProperty("OverDraftCode") var overDraftCode: String? = null,
        @get:JsonProperty("GovtType") var govtType: String? = null,
        @get:JsonProperty("IsMerchant") val isMerchant: String? = null,
        @get:JsonProperty("Ean") val ean: String? = null,
        @get:JsonProperty("EntityUsername") val entityUserName: String? = null,
        @get:JsonProperty("EntityContactDetails") var entityContactDetails: List<MerchantNotificationParameters>? = null,
        @get:JsonProperty("SegmentType") val segmentType: String? = null
) : ContainingSessionToken<BillPaymentRequestParameters> {
    /**
     * Uses the data class copy, so every other field carries over and the original object keeps
     * its old token.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String {
        return "BillPaymentRequestParameters(" +
                "sessionToken='${sessionToken.truncateToken()}', " +
                "pin='${pin.obfuscatePin()}', " +
                "[other sensitive data obfuscated])"
    }
}
