/*
 * Carries the JSON body for a PIN change: the subscriber msisdn, the new and old PIN codes, and an
 * optional list of MerchantNotificationParameters contacts. Through ContainingSessionToken,
 * withUpdatedToken can replace the session token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * The msisdn and new PIN default to an empty string rather than null, so leaving them out still
 * writes those keys with empty text.
 */
data class MerchantChangeMFSPinParameters(

    @get:JsonProperty("SessionToken")
    var sessionToken: String? = "",

    @get:JsonProperty("EntitySubscriberMsisdn")
    val entitySubscriberMsisdn: String = "",

    @get:JsonProperty("PINCode")
    val newPinCode: String = "",

    @get:JsonProperty("OldPINCode")
    val oldPINCode: String? = null,

    @get:JsonProperty("IsMerchant")
    val isMerchant: String? = null,

    @get:JsonProperty("Ean")
    val ean: String? = null,

    @get:JsonProperty("EntityUsername")
    val entityUserName: String? = null,

    @get:JsonProperty("EntityContactDetails")
    var entityContactDetails: List<MerchantNotificationParameters>? = null
) : ContainingSessionToken<MerchantChangeMFSPinParameters> {

    /**
     * copy is shallow, so the new instance shares the same entityContactDetails list reference.
     */
    override fun withUpdatedToken(newToken: String): MerchantChangeMFSPinParameters =
        copy(sessionToken = newToken)

    /**
     * A null sessionToken prints as null through the safe call, and no other field, including
     * either PIN, appears in the output.
     */
    override fun toString(): String {
        return "MerchantChangeMFSPinParameters(sessionToken='${sessionToken?.truncateToken()}'}')"
    }
}
