/*
 * Carries the session token, GUID and MSISDN, which Jackson writes under the exact key names set
 * on each getter.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class DeviceListRequestParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,

    @get:JsonProperty("GUID")
    val guid: String? = null,

    @get:JsonProperty("MSISDN")
    val msisdn: String? = null
) : ContainingSessionToken<DeviceListRequestParameters> {

    /**
     * Returns a new copy that differs only in sessionToken; GUID and MSISDN carry over, and this
     * instance is left as it was.
     */
    override fun withUpdatedToken(newToken: String): DeviceListRequestParameters {
        return this.copy(sessionToken = newToken)
    }

    override fun toString() =
        "DeviceListRequestParameters(sessionToken='${sessionToken.truncateToken()}', [other sensitive data obfuscated])"
}
