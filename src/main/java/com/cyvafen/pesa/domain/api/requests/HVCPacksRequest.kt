/*
 * Request body for HVC packs: Jackson writes the session token and the optional agent flag,
 * msisdn, language and winner fields under capitalized JSON keys.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class HVCPacksRequest(
        @JsonProperty("SessionToken") var sessionToken: String,
        @JsonProperty("IsAgent") var IsAgent: Boolean? = null,
        @JsonProperty("Msisdn") var Msisdn: String? = null,
        @JsonProperty("LanguageCode") var LanguageCode: String? = null,
        // The HVC status check asks about a winner when winner_set is true (TigoShopInteractor).
        @JsonProperty("WinnerSet") var winner_set: Boolean? = null,
        @JsonProperty("Winner") var winner: String? = null,
): ContainingSessionToken<HVCPacksRequest> {
    /**
     * copy keeps every other field, including the winner fields, and replaces only the token.
     */
    override fun withUpdatedToken(newToken: String): HVCPacksRequest =
        this.copy(sessionToken = newToken)

    /**
     * Only the truncated token is printed; msisdn and the other fields are not.
     */
    override fun toString(): String =
        "HVCPacksRequest(sessionToken=${sessionToken.truncateToken()})"
}
