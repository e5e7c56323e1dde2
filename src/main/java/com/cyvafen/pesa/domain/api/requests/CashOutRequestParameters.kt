/*
 * Cash-out request body whose getters serialize under PascalCase JSON keys such as AgentID and
 * OverDraftCode. withUpdatedToken returns a copy carrying a new token, and toString prints only
 * the processed token and PIN.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

/**
 * Only sessionToken, pin, agentId and amount have no default; IsMerchant is sent as a String here,
 * while the fee request sends it as a Boolean.
 */
data class CashOutRequestParameters(
        @get:JsonProperty("SessionToken")
        val sessionToken: String,
        @get:JsonProperty("PINCode")
        var pin: String,
        @get:JsonProperty("AgentID")
        val agentId: String,
        @get:JsonProperty("WalletID")
        val walletId: String? = null,
        @get:JsonProperty("Amount")
        val amount: Double,
        @get:JsonProperty("TransactionDescription")
        val transactionDescription: String? = null,
        @get:JsonProperty("Fee")
        val fee: Int? = null,
        @get:JsonProperty("IsMerchant")
        val isMerchant: String? = null,
        @get:JsonProperty("Ean")
        val ean: String? = null,
        @get:JsonProperty("EntityUsername")
        val entityUserName: String? = null,
        @get:JsonProperty("EntityContactDetails")
        var entityContactDetails: List<MerchantNotificationParameters>? = null,
        @get:JsonProperty("OverDraftCode")
        var overDraftCode: String?=null,
        @get:JsonProperty("SegmentType")
        val segmentType: String? = null
): ContainingSessionToken<CashOutRequestParameters> {
    /**
     * The copy is shallow: it takes the current values of the var fields, and entityContactDetails
     * still refers to the same list.
     */
    override fun withUpdatedToken(newToken: String): CashOutRequestParameters {
        return copy(sessionToken = newToken)
    }

    override fun toString(): String {
        return "CashOutRequestParameters(sessionToken='${sessionToken.truncateToken()}', pin='${pin.obfuscatePin()}', [other sensitive data obfuscated])"
    }
}
