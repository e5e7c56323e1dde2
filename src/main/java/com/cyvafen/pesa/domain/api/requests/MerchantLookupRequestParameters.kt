/*
 * Holds a merchant lookup request: session token, utility reference, optional remark and language
 * code, each serialised by Jackson under the PascalCase key on its getter annotation.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class MerchantLookupRequestParameters(@get:JsonProperty("SessionToken") val sessionToken : String,
                                           @get:JsonProperty("UtilityRef") val utilityRef : String,
                                           @get:JsonProperty("Remark") val remark : String? = null,
                                           @get:JsonProperty("LanguageCode") var languageCode : String? = "") :
        ContainingSessionToken<MerchantLookupRequestParameters> {

    /**
     * Uses the data class copy, so every other field carries over and this instance stays
     * unchanged.
     */
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)


    /**
     * Only the token appears, via truncateToken, while utilityRef and remark print as a fixed
     * placeholder.
     */
    override fun toString(): String = "MerchantLookupRequestParameters(" +
            "sessionToken='${sessionToken.truncateToken()}', " +
            "utilityRef=[obfuscated], " +
            "remark=[obfuscated])"

}
