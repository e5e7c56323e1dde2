/*
 * Holds the decoded reply to a modify-user request and passes the error fields to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * The JSON key Status is bound to statusCode, not status, so code reading this class must use that
 * name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMerchantModifyUserEntityDetails(

    @JsonProperty(value = "Status")
    var statusCode: String? = null,

    @JsonProperty(value = "ErrorCode")
    errorCode: String? = null,

    @JsonProperty(value = "ErrorData")
    errorData: String? = null,

    @JsonProperty(value = "Message")
    var message: String? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * The printed text carries statusCode and both error fields but not message.
     */
    override fun toString(): String =
        "${this.type()}(statusCode=$statusCode, errorCode=$errorCode, errorData=$errorData)"
}
