/*
 * Describes the JSON body of a send-money request, with each wire name set by @JsonProperty.
 * Through ContainingSessionToken, callers can swap in a fresh session token with withUpdatedToken
 * while keeping every other field, and toString keeps the token, PIN and other details out of full
 * view in logs.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

  /**
   * Only sessionToken, pin, targetMsisdn and amount are required. AllowFreeP2PTransaction defaults
   * to true, and every other optional field defaults to null.
   */
  data class SendMoneyRequestParameters(
        @get:JsonProperty("SessionToken") val sessionToken: String,
        @get:JsonProperty("PINCode") var pin: String,
        @get:JsonProperty("TargetMSISDN") val targetMsisdn: String,
        @get:JsonProperty("WalletID") val walletId: String? = null,
        @get:JsonProperty("Amount") val amount: Double,
        @get:JsonProperty("TransactionDescription") val transactionDescription: String? = null,
        @get:JsonProperty("Fee") val fee: String? = null,
        @get:JsonProperty("DeviceToken") val deviceToken: String? = null,
        @get:JsonProperty("ReceiverName") val receiverName: String? = null,
        @JsonProperty("ShortCode") var shortCode: String? = null,
        @get:JsonProperty("IsMerchant") val isMerchant: String? = null,
        @get:JsonProperty("TigoMerchantPay") val tigoMerchantPay: String? = null,
        @get:JsonProperty("Ean") val ean: String? = null,
        @get:JsonProperty("EntityUsername") val entityUserName: String? = null,
        @get:JsonProperty("EntityContactDetails") var entityContactDetails: MutableList<MerchantNotificationParameters>? = null,
        @get:JsonProperty("AllowFreeP2PTransaction") val AllowFreeP2PTransaction: Boolean? = true,
        @get:JsonProperty("CashOutFee") val cashOutFee: String? = null,
        @get:JsonProperty("MerchantId") val merchantId: String? = null,
        @get:JsonProperty("OverDraftCode") var overDraftCode: String? = null,
        @get:JsonProperty("EnablePayTip") var enablePayTip: Boolean? = null,
        @get:JsonProperty("PayTip") var payTip: PayTipRequest? = null,
        @get:JsonProperty("SegmentType") val segmentType: String? = null
): ContainingSessionToken<SendMoneyRequestParameters> {
  // copy is shallow, so the new instance shares the same entityContactDetails list and payTip
  // object, and the var fields keep their current values.
  override fun withUpdatedToken(newToken: String): SendMoneyRequestParameters =
          copy(sessionToken = newToken)

  // Prints only a truncated token, the masked PIN and the target number, and leaves all other
  // fields out.
  override fun toString(): String {
    return "SendMoneyRequestParameters(sessionToken='${truncateToken(sessionToken)}'," +
            " pin='${obfuscatePin(pin)}'," +
            " TargetMSISDN ='$targetMsisdn'," +
            " [other sensitive data obfuscated])"
  }

}
