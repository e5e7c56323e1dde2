/*
 * Holds the decoded merchant status reply, including EntityActiveList as a list of strings, with
 * the error fields passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Unknown keys are ignored, so extra server fields do not break decoding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMerchantStatus(
        @JsonProperty(value = "ErrorCode")
        errorCode : String? = null,

        @JsonProperty(value = "ErrorData")
        errorData : String? = null,

        @JsonProperty(value = "Status")
        val status : String? = null,

        @JsonProperty(value = "Message")
        val message : String? = null,

        @JsonProperty(value = "EntityActiveList")
        val entityActiveList : List<String>? = null
) : ApiResponse(errorCode, errorData){

    /**
     * Prints the type() result and the error fields; status, message and entityActiveList are not
     * included.
     */
    override fun toString(): String =
            "${this.type()} ResponseMerchantStatus(errorCode=$errorCode, errorData=$errorData)"
}
