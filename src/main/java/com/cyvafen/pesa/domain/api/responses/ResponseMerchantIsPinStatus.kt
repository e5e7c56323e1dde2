/*
 * Holds the decoded reply to a PIN status query, where Status arrives as a nullable Boolean and
 * the error fields are passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseMerchantIsPinStatus(
        @JsonProperty(value = "ErrorCode")
        errorCode : String? = null,
        @JsonProperty(value = "ErrorData")
        errorData : String? = null,
        @JsonProperty(value = "Status")
        val status : Boolean? = null
) : ApiResponse(errorCode, errorData){
    /**
     * Only the type() result and the two error fields are printed, so status does not show up in
     * logs built from this.
     */
    override fun toString(): String =
            "${this.type()}(errorCode=$errorCode, errorData=$errorData)"
}
