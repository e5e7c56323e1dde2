/*
 * Deserializes an IPO terms reply: ErrorCode and ErrorData go to the ApiResponse constructor, and
 * only Status and Message are held here as read-only nullable strings.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class IPOTermsConditionsResponse(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,

    @JsonProperty("Status")
    val status: String? = null,

    @JsonProperty("Message")
    val message: String? = null

) : ApiResponse(errorCode, errorData)
