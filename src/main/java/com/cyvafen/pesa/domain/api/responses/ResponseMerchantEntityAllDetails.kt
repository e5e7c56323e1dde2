/*
 * Jackson parses the full merchant details reply: responseMap becomes a MerchantAllData,
 * statusCode is kept as a string, and ErrorCode and ErrorData are passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * The status key here is lower camel statusCode, unlike the Status key used by the create-user
 * reply.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMerchantEntityAllDetails(
        @JsonProperty("statusCode") var statusCode: String? = null,
        @JsonProperty("ErrorCode") errorCode: String?= null,
        @JsonProperty("ErrorData") errorData: String?= null,
        @JsonProperty("responseMap") var merchantData: MerchantAllData? = null

) : ApiResponse(errorCode, errorData) {
    /**
     * merchantData is left out of the text; the error fields come from ApiResponse.
     */
    override fun toString(): String {
        return "${type(this)}(statusCode=$statusCode, errorCode=$errorCode, errorData=$errorData)"
    }
}
