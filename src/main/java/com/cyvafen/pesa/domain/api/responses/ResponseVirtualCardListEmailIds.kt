/*
 * Decodes the reply listing a virtual card's email addresses; error code and error data go up to
 * ApiErrorResponse, and the rest stays here as nullable fields.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Keys not declared below are dropped instead of failing the whole decode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseVirtualCardListEmailIds(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val status: String? = null,
    @JsonProperty("Message") val message: String? = null,
    @JsonProperty("EmailList") val emailList: List<VirtualCardEmailIdItem>? = null

) : ApiErrorResponse(errorCode, errorData) {

    override fun toString(): String {
        return "${this.type()}(ResponseVirtualCardListEmailIds=(status = $status, message=$message, emailList=$emailList))"
    }
}
