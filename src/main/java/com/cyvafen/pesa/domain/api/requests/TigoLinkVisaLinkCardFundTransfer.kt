/*
 * Request body for a card fund transfer. Every field is a String that defaults to empty, so Amount
 * is sent as text. withUpdatedToken swaps only the token in a copy.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class TigoLinkVisaLinkCardFundTransfer(
        @get:JsonProperty("SessionToken")
        var sessionToken: String = "",
        @get:JsonProperty("CardNumber")
        var cardNumber: String = "",
        @get:JsonProperty("Amount")
        var Amount: String = "",
        @get:JsonProperty("PINCode")
        var PINCode: String = ""
) : ContainingSessionToken<TigoLinkVisaLinkCardFundTransfer> {
    override fun withUpdatedToken(newToken: String): TigoLinkVisaLinkCardFundTransfer {
        return this.copy(sessionToken = newToken)
    }

    override fun toString(): String {
        // Only the truncateToken form of the token is shown, so the card number, amount and PIN
        // are left out of the string.
        return "TigoLinkVisaLinkCardFundTransfer(sessionToken='${truncateToken(sessionToken)}'"
    }
}
