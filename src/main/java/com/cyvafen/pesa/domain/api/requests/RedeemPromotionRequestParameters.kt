package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * Represents the request parameters required for redeeming a promotion.
 *
 * @property sessionToken The session token used to authenticate the user.
 * @property deviceToken The device-specific token. Defaults to an empty string.
 */
data class RedeemPromotionRequestParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("DeviceToken") val deviceToken: String = ""
) : ContainingSessionToken<RedeemPromotionRequestParameters> {
    /**
     * Returns a new instance of [RedeemPromotionRequestParameters] with the [sessionToken] updated.
     *
     * @param newToken The new session token to replace the existing one.
     * @return A new [RedeemPromotionRequestParameters] instance with the updated session token.
     */
    override fun withUpdatedToken(newToken: String): RedeemPromotionRequestParameters {
        // Only the token changes; the device token is carried into the new instance as is.
        return this.copy(sessionToken = newToken)
    }

    override fun toString(): String {
        // Only the shortened session token is printed; the device token never appears in this
        // string.
        return "RedeemPromotionRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }

}
