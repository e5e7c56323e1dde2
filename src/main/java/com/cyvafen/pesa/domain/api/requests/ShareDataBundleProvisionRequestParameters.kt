/*
 * Describes a data bundle provision request; every field except the token has a default, so an
 * instance can be built from the token alone and the rest filled by named arguments.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class ShareDataBundleProvisionRequestParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
    @get:JsonProperty("TargetMSISDN") val targetMSISDN: String = "",
    @get:JsonProperty("PINCode") val pinCode: String = "",
    @get:JsonProperty("SelectedUnits") val selectedUnits: String = "",
    @get:JsonProperty("Balance") val balance: String? = null,
    @get:JsonProperty("WalletId") val walletId: String = "",
    @get:JsonProperty("Expiry") val expiry: String = "",
) : ContainingSessionToken<ShareDataBundleProvisionRequestParameters> {

    override fun withUpdatedToken(newToken: String): ShareDataBundleProvisionRequestParameters =
        this.copy(sessionToken = newToken)

    override fun toString(): String {
        return "ShareDataBundleProvisionRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }
}
