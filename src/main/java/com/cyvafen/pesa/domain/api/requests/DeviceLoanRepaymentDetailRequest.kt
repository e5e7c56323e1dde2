/*
 * Builds the JSON body for a device loan repayment detail lookup: a required session token plus
 * optional reference, language, channel and msisdn values, all of which stay mutable after
 * construction.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

/**
 * The msisdn key is lowercase here, unlike the MSISDN and Msisdn keys in the other requests.
 */
data class DeviceLoanRepaymentDetailRequest(
    @get:JsonProperty("SessionToken")
    var sessionToken: String,

    @get:JsonProperty("ReferenceID")
    var referenceID: String? = null,

    @get:JsonProperty("LanguageID")
    var languageID: String? = null,

    @get:JsonProperty("ChannelID")
    var channelID: String? = null,

    @get:JsonProperty("msisdn")
    var msisdn: String? = null
) : ContainingSessionToken<DeviceLoanRepaymentDetailRequest> {

    override fun withUpdatedToken(newToken: String): DeviceLoanRepaymentDetailRequest {
        return this.copy(sessionToken = newToken)
    }

    /**
     * Only the token appears in the text, as truncateToken returns it; the other four fields are
     * left out.
     */
    override fun toString(): String {
        return "DeviceLoanRepaymentDetailRequest(" +
                "sessionToken=${sessionToken.truncateToken()})"
    }
}
