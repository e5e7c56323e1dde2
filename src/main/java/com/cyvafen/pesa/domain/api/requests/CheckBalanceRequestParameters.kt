/*
 * Holds the parameters of a balance-check request, written out by Jackson with each getter mapped
 * to a capitalized JSON key such as SessionToken or PINCode. isMerchant is a String, so the JSON
 * carries "false" as text rather than a boolean. withUpdatedToken, from ContainingSessionToken,
 * gives a copy carrying a new session token, and toString builds a log form.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class CheckBalanceRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,

    @get:JsonProperty("DeviceToken")
    val fcmToken: String = "",

    @get:JsonProperty("PINCode")
    val pin: String,

    @get:JsonProperty("IsMerchant")
    var isMerchant: String = "false",

    @get:JsonProperty("EntityUsername")
    val entityUserName: String? = "",

    @get:JsonProperty("Ean")
    val ean : String? = "",

    @get:JsonProperty("EntityContactDetails")
    var entityContactDetails : List<MerchantNotificationParameters?>? = null
) : ContainingSessionToken<CheckBalanceRequestParameters> {
    /**
     * copy keeps every other property as it is at call time, including the current isMerchant and
     * the same entityContactDetails list reference; the original object is left unchanged.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    // ! Sensitive data in this class:
    // ! - sessionToken
    // ! - pin
    // ! - entityUserName
    // ! - ean

    override fun toString(): String {
        return "CheckBalanceRequestParameters(sessionToken='${sessionToken.truncateToken()}'," +
                " pin='${pin.obfuscatePin()}'," +
                " IsMerchant ='${isMerchant}'," +
                "\"Ean ='${ean}'," +
                "\"EntityUsername ='${entityUserName}'," +
                " EntityContactDetails = '${entityContactDetails}')"
    }
}
