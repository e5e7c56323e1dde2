/*
 * Carries the request to set pay tip for a merchant QR, with session token and PIN, and
 * withUpdatedToken supports token refresh.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.truncateToken

data class MerchantPayTipEnableRequest(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,
    @get:JsonProperty("QRId")
    var QRId: String,
    @get:JsonProperty("EnablePayTip")
    var enablePayTip: String,
    @get:JsonProperty("PINCode")
    val PINCode: String = ""
) : ContainingSessionToken<MerchantPayTipEnableRequest> {
    /**
     * The printed text shows sessionToken only through truncateToken and leaves out PINCode.
     */
    override fun toString() =
            "MerchantPayTipEnableRequest(sessionToken=${truncateToken(sessionToken)}, QRId = $QRId, " +
                "EnablePayTip = $enablePayTip"

    override fun withUpdatedToken(newToken: String): MerchantPayTipEnableRequest {
        // The copy keeps QRId, enablePayTip and PINCode and replaces only sessionToken.
        return copy(sessionToken = newToken)
    }
}
