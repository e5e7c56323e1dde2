package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The model class for QR EAN code update API response body
 */

@JsonIgnoreProperties(ignoreUnknown = true)
class UpdateQREANResponse(
    @JsonProperty("ErrorCode")
        errorCode: String? = null,
    @JsonProperty("ErrorData")
        errorData: String? = null,
    @JsonProperty("Status")
    val Status: String? = null,
    @JsonProperty("Message")
    val Message: String? = null
) : ApiResponse(errorCode, errorData)
