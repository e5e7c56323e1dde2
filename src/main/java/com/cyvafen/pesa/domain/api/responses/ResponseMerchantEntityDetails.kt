/*
 * Jackson parses a merchant details reply: responseMap becomes a MerchantData, statusCode stays a
 * string, and ErrorCode and ErrorData are passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Unknown keys are ignored, and the status key is lower camel statusCode, so a reply sending
 * Status would leave it null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMerchantEntityDetails(
        @JsonProperty("statusCode") var statusCode: String? = null,
        @JsonProperty("ErrorCode") errorCode: String?= null,
        @JsonProperty("ErrorData") errorData: String?= null,
        @JsonProperty("responseMap") var merchantData: MerchantData? = null

) : ApiResponse(errorCode, errorData) {
    /**
     * merchantData is not printed; errorCode and errorData are the inherited ApiResponse values.
     */
    override fun toString(): String {
        return "${type(this)}(statusCode=$statusCode, errorCode=$errorCode, errorData=$errorData)"
    }
}
