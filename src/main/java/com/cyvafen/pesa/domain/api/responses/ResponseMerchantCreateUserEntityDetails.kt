/*
 * Jackson maps a create-user-entity reply, binding the JSON key Status to statusCode and handing
 * ErrorCode and ErrorData to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMerchantCreateUserEntityDetails(
        @JsonProperty("Status") var statusCode: String? = null,
        @JsonProperty("ErrorCode") errorCode: String?= null,
        @JsonProperty("ErrorData") errorData: String?= null,
        @JsonProperty("Message") var message: String?= null

) : ApiResponse(errorCode, errorData) {
    override fun toString(): String {
        // errorCode and errorData here resolve to the ApiResponse members, since the constructor
        // parameters are not properties; message is left out.
        return "${type(this)}(statusCode=$statusCode, errorCode=$errorCode, errorData=$errorData)"
    }
}
