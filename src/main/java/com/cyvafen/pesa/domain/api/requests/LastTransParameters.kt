/*
 * Holds the JSON parameters for a last-transactions request: a session token and PIN, plus
 * optional merchant fields that stay null unless set.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class LastTransParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("PINCode") val PINCode: String,
    @get:JsonProperty("IsMerchant") val isMerchant:String?=null,
    @get:JsonProperty("Ean") val ean:String?=null,
    @get:JsonProperty("EntityUsername") val entityUserName:String?=null,
    @get:JsonProperty("EntityContactDetails")
    var entityContactDetails: List<MerchantNotificationParameters>?=null
) : ContainingSessionToken<LastTransParameters> {

    /**
     * Shows only the token, passed through truncateToken, and leaves the PIN and merchant fields
     * out.
     */
    override fun toString(): String {
        return "StatementPurchaseParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }

    /**
     * copy keeps every other field, and the contact-details list is shared by reference, not
     * duplicated.
     */
    override fun withUpdatedToken(newToken: String): LastTransParameters {
        return copy(sessionToken = newToken)
    }
}
