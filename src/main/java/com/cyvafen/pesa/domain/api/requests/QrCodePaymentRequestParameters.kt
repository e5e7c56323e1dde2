package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

/**
 *  Parameters to be passed to Qr Code Payment API
 *
 * @property sessionToken - sessionToken of the users session
 * @property pin - pin entered by the user
 * @property amount - amount of the payment that should be made
 * @property customerMsisdn - msisdn of the customer
 * @property utilityRef - utility reference for the payment
 * @property remark - customer remark if entered
 * @property isMerchant - merchant flag
 * @property ean - Ean number
 * @property entityMsisdn - msisdn of the entity
 * @property entityUserName - entityusername
 * @property entityContactDetails - entity contact details
 * @property fee - fee to charge the user
 * @property overDraftCode - overdraft pin entered by the user
 * @property enablePayTip - whether a tip is paid
 * @property payTip - pay tip object
 * @property segmentType - segment type
 * **/
data class QrCodePaymentRequestParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("PINCode") var pin: String,
    @get:JsonProperty("Amount") val amount: Double,
    @get:JsonProperty("CustomerMsisdn") val customerMsisdn: String?,
    @get:JsonProperty("UtilityRef") val utilityRef: String,
    @get:JsonProperty("Remark") val remark: String? = null,
    @get:JsonProperty("IsMerchant") val isMerchant: String? = null,
    @get:JsonProperty("Ean") val ean: String? = null,
    @get:JsonProperty("EntityMsisdn") val entityMsisdn: String? = null,
    @get:JsonProperty("EntityUsername") val entityUserName: String? = null,
    @get:JsonProperty("EntityContactDetails") var entityContactDetails: List<MerchantNotificationParameters>? = null,
    @get:JsonProperty("Fee") val fee: String? = null,
    @get:JsonProperty("OverDraftCode") var overDraftCode: String? = null,
    @get:JsonProperty("EnablePayTip") var enablePayTip: Boolean? = null,
    @get:JsonProperty("PayTip") var payTip: PayTipRequest? = null,
    @get:JsonProperty("SegmentType") val segmentType: String? = null
) : ContainingSessionToken<QrCodePaymentRequestParameters> {

    /**
     * Keeps the full session token and PIN out of any printed form by passing them through the
     * truncating and masking helpers. Only the listed fields appear; fee, overdraft code, tip
     * settings, contact details and segment type are left out.
     */
    override fun toString(): String {
        return "QrCodePaymentRequestParameters(sessionToken='${sessionToken.truncateToken()}', pin='${pin.obfuscatePin()}', " +
                "amount=$amount, customerMsisdn=$customerMsisdn, utilityRef='$utilityRef', remark=${remark}" +
                "Ean='$ean', EntityMsisdn=${entityMsisdn})"
    }

    /**
     * Every other field is carried over unchanged, including the current values of the var fields.
     * The copy is shallow, so the contact details list is shared with this instance.
     */
    override fun withUpdatedToken(newToken: String): QrCodePaymentRequestParameters {
        return this.copy(sessionToken = newToken)
    }
}
