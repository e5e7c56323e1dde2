/*
 * Models the JSON reply to a linked-card unlink request. ErrorCode and ErrorData are handed up to
 * ApiResponse, while Status and Message stay here as mutable fields.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTigoLinkVisaLinkCardUnlink(
    @JsonProperty("ErrorCode")
    errorCode: String?,
    @JsonProperty("ErrorData")
    errorData: String?,
    @JsonProperty("Status")
    var Status: String? = null,
    @JsonProperty("Message")
    var Message: String? = null,
) : ApiResponse(
    errorCode, errorData
) {

}
