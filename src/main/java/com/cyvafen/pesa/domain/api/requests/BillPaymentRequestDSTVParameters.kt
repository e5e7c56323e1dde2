/*
 * Holds the request body for a DSTV bill payment, which Jackson serializes using the PascalCase
 * key names on each getter. Merchant contact entries can be attached as a list of
 * MerchantNotificationParameters. Like the fee request, it supports swapping in a new session
 * token by copy and keeps sensitive values out of toString.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

/**
 * The sessionToken, pin, referenceNumber and amount fields must be non-null. The companyId, fee
 * and languageKey fields may be null but have no default, so callers must pass them explicitly.
 */
data class BillPaymentRequestDSTVParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("MSISDN")
    val msisdn: String? = null,
    @get:JsonProperty("PINCode")
    val pin: String,
    @get:JsonProperty("WalletID")
    val walletId: String? = null,
    @get:JsonProperty("TransactionDescription")
    val transactionDescription: String? = null,
    @get:JsonProperty("CompanyID")
    val companyId: String?,
    @get:JsonProperty("ReferenceNumber")
    val referenceNumber: String,
    @get:JsonProperty("Fee")
    val fee: Double?,
    @get:JsonProperty("LanguageKey")
    val languageKey: String?,
    @get:JsonProperty("Amount")
    val amount: Double,
    @get:JsonProperty("ShortCode")
    val shortCode: String? = null,
    @get:JsonProperty("ProductCode")
    val productCode: String? = null,
    @JsonProperty("OverDraftCode")
    var overDraftCode: String? = null,
    @get:JsonProperty("IsMerchant")
    val isMerchant: String? = null,
    @get:JsonProperty("Ean")
    val ean: String? = null,
    @get:JsonProperty("EntityUsername")
    val entityUserName: String? = null,
    @get:JsonProperty("EntityContactDetails")
    var entityContactDetails: List<MerchantNotificationParameters>? = null
) : ContainingSessionToken<BillPaymentRequestDSTVParameters> {
    /**
     * The copy carries the current values of the mutable overDraftCode and entityContactDetails,
     * and this instance is left untouched.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString(): String = "BillPaymentRequestDSTVParameters(sessionToken='${truncateToken(sessionToken)}', pin='${obfuscatePin(pin)}', [other sensitive data obfuscated])"

}
