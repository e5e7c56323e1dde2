/*
 * Carries a merchant mini statement request: session token, PIN code, optional merchant flag and
 * optional contact details list, each written to JSON under its annotated key.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class MerchantMiniStatementRequestParameters(@get:JsonProperty("SessionToken")
                                                  val sessionToken :String,
                                                  @get:JsonProperty("PINCode") val PINCode : String,
                                                  @get:JsonProperty("IsMerchant") val isMerchant : String? = null,
                                                  @get:JsonProperty("EntityContactDetails") var entityContactDetails: List<MerchantNotificationParameters>? = null,
                                                  ):ContainingSessionToken<MerchantMiniStatementRequestParameters> {
    /**
     * Builds a copy that differs only in sessionToken.
     */
    override fun withUpdatedToken(newToken:String) = copy(sessionToken = newToken)

    /**
     * Prints only the token, via truncateToken, so the PIN and other fields never appear in the
     * text.
     */
    override fun toString(): String = "MerchantMiniStatementRequestParameters(sessionToken='${sessionToken.truncateToken()}'"

}
