/*
 * Bill enquiry request sending a session token, asset type and value, and a category type under
 * the getter-annotated JSON names.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * categoryType is non-null and defaults to an empty string, unlike the other optional fields,
 * which default to null.
 */
data class GovtPayEnquiryGovtBillRequest(
        @get:JsonProperty("SessionToken")
        var sessionToken: String,
        @get:JsonProperty("AsseType")
        var asseType: String? = null,
        @get:JsonProperty("AsseTypeValue")
        var asseTypeValue: String? = null,
        @get:JsonProperty("CategoryType")
        var categoryType: String = "",

) : ContainingSessionToken<GovtPayEnquiryGovtBillRequest> {
    override fun withUpdatedToken(newToken: String): GovtPayEnquiryGovtBillRequest =
            copy(sessionToken = newToken)

    override fun toString(): String {
        return "GovtPayEnquiryGovtBillRequest(sessionToken=${sessionToken.truncateToken()}, asseType = $asseType , AsseTypeValue = $asseTypeValue)"
    }
}
