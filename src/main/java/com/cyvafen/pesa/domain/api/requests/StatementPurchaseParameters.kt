/*
 * Carries a statement request body for Jackson serialization, with each getter written under its
 * annotated JSON key. The merchant fields default to null, and the contact list is a mutable
 * property that can be replaced after construction.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class StatementPurchaseParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("EmailId") val EmailId: String,
    @get:JsonProperty("ChooseFileType") val ChooseFileType: String,
    @get:JsonProperty("PINCode") val PINCode: String,
    @get:JsonProperty("RequestType") val RequestType: String,
    @get:JsonProperty("IsMerchant") val isMerchant: String? = null,
    @get:JsonProperty("Ean") val ean: String? = null,
    @get:JsonProperty("EntityUsername") val entityUserName: String? = null,
    @get:JsonProperty("EntityContactDetails") var entityContactDetails: MutableList<MerchantNotificationParameters>? = null
) : ContainingSessionToken<StatementPurchaseParameters> {
    /**
     * Swaps in the new token through copy, which is shallow, so the copy shares the same contact
     * list instance.
     */
    override fun withUpdatedToken(newToken: String) =
        copy(sessionToken = newToken)

    /**
     * Includes only the token passed through truncateToken and isMerchant, so the email, PIN and
     * entity details stay out of the string.
     */
    override fun toString(): String {
        return "StatementPurchaseParameters(sessionToken='${truncateToken(sessionToken)}, isMerchant = $isMerchant'}')"
    }
}
