/*
 * Builds the merchant pay QR lookup request, and ContainingSessionToken lets token refresh code
 * swap in a new session token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class MerchantPayLookUpParameters(
    @get:JsonProperty("QRId") val merchantQrId: String = "",
    @get:JsonProperty("SessionToken") var sessionToken: String? = "",
    @get:JsonProperty("LanguageCode") var languageCode: String? = ""
) : ContainingSessionToken<MerchantPayLookUpParameters> {
    /**
     * The printed text shows only the QR id and leaves out the session token and language code.
     */
    override fun toString() = "MerchantPayLookUpParameters(QRId='$merchantQrId'}')"

    override fun withUpdatedToken(newToken: String): MerchantPayLookUpParameters {
        // copy returns a new instance and leaves the receiver's token unchanged.
        return copy(sessionToken = newToken)
    }
}
