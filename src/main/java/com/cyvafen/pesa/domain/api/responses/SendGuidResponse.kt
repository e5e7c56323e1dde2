/*
 * Carries a reply with an MSISDN and access token, passing the error code and data up to
 * ApiResponse and naming these two success fields as required through getExpectedNonNullFields.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type
import unnamed.truncateToken

@JsonIgnoreProperties(ignoreUnknown = true)
class SendGuidResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("MSISDN") val msisdn: String? = null,
    @JsonProperty("AccessToken") val accessToken: String? = null
) : ApiResponse(errorCode, errorData) {

    /**
     * Keeps Jackson from treating this getter as an expectedNonNullFields property when writing
     * JSON.
     */
    @JsonIgnore
    override fun getExpectedNonNullFields(): Map<String, Any?> {
        // Builds a fresh map without calling super, so only these two fields are listed.
        return mapOf("msisdn" to msisdn, "accessToken" to accessToken)
    }

    override fun toString(): String {
        // The token goes through truncateToken and the MSISDN is left out.
        return "${type()}(accessToken=${accessToken?.truncateToken()}, [other sensitive data obfuscated]) : ${super.toString()}"
    }
}
