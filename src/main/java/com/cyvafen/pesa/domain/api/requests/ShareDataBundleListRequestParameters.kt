/*
 * Request body whose only field is the session token, serialized as SessionToken; withUpdatedToken
 * lets a caller replace it.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class ShareDataBundleListRequestParameters(
    @get:JsonProperty("SessionToken") val sessionToken: String,
) : ContainingSessionToken<ShareDataBundleListRequestParameters> {

    override fun withUpdatedToken(newToken: String): ShareDataBundleListRequestParameters =
        this.copy(sessionToken = newToken)

    /**
     * Overrides the data-class default so the token appears only through truncateToken.
     */
    override fun toString(): String {
        return "ShareDataBundleListRequestParameters(sessionToken='${sessionToken.truncateToken()}'}')"
    }
}
