/*
 * Request body for unbarring an account. Jackson writes each field under the PascalCase name on
 * its getter, and withUpdatedToken swaps the session token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class UnbarMfsAccountParameters(
    @get:JsonProperty("SessionToken")
    var sessionToken: String? = "",
    @get:JsonProperty("IsMerchant")
    val isMerchant: String? = null,
    @get:JsonProperty("Ean")
    val ean: String? = null,
    @get:JsonProperty("EntityUsername")
    val entityUserName: String? = null,
    @get:JsonProperty("EntityContactDetails")
    var entityContactDetails: List<MerchantNotificationParameters>? = null
    ) : ContainingSessionToken<UnbarMfsAccountParameters> {

    /**
     * Returns a copy with only sessionToken replaced; this instance keeps its old token.
     */
    override fun withUpdatedToken(newToken: String) =
        copy(sessionToken = newToken)

    /**
     * Prints only IsMerchant, leaving the token and contact details out.
     */
    override fun toString() = "UnbarMfsAccount(IsMerchant='$isMerchant'}')"
}
