/*
 * Holds the fields of a bank transfer request, and the @get:JsonProperty getters make Jackson
 * serialize them under keys such as "PINCode" and "WalletID". The constructor rejects any PIN
 * containing a non-digit. withUpdatedToken swaps in a new session token through copy(), which runs
 * that PIN check again. toString shows only the token and PIN, each passed through an imported
 * helper.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class BankTransferRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,

    @get:JsonProperty("MSISDN")
    val msisdn: String? = null,

    @get:JsonProperty("PINCode")
    var pin: String,

    @get:JsonProperty("WalletID")
    val walletId: String? = null,

    @get:JsonProperty("BankID")
    val bankId: String,

    @get:JsonProperty("AccountNumber")
    val accountNumber: String,

    @get:JsonProperty("TransactionDescription")
    val transactionDescription: String? = null,

    @get:JsonProperty("Fee")
    val fee: Int? = null,

    @get:JsonProperty("Amount")
    val amount: Double,

    @get:JsonProperty("UserType")
    val userType: String = "",

    @get:JsonProperty("NotificationDetails")
    val notificationDetails: List<MerchantNotificationParameters>? = null,

    @get:JsonProperty("IsMerchant")
    val isMerchant: String? = null,

    @get:JsonProperty("Ean")
    val ean: String? = null,

    @get:JsonProperty("EntityUsername")
    val entityUserName: String? = null,

    @get:JsonProperty("EntityContactDetails")
    var entityContactDetails: List<MerchantNotificationParameters>? = null,

    @get:JsonProperty("OverDraftCode")
    var overDraftCode: String? = null,
    @get:JsonProperty("SegmentType")
    val segmentType: String? = null

    ): ContainingSessionToken<BankTransferRequestParameters> {
    init {
        // isDigit accepts any Unicode digit, not just ASCII 0-9, and an empty PIN passes because
        // all() is true on an empty string; "12a4" throws IllegalArgumentException.
        require(pin.all { it.isDigit() }) {
            "PIN must be comprised exclusively of digits, and it's not ('${this.pin}'). Critical implementation error!"
        }
    }

    /**
     * copy() goes through the constructor, so the init check reruns, and every other field,
     * including the mutable pin and overDraftCode, keeps its current value.
     */
    override fun withUpdatedToken(newToken: String): BankTransferRequestParameters = copy(sessionToken = newToken)

    /**
     * No field other than sessionToken and pin reaches this string, so logging the object leaves
     * out account, amount and contact data.
     */
    override fun toString(): String
        = "BankTransferRequestParameters(sessionToken='${truncateToken(this.sessionToken)}', pin='${obfuscatePin(this.pin)}', [other sensitive data obfuscated])"
}
