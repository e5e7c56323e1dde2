package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ErrorCode and ErrorData are handed to ApiResponse; only Status and Message are properties here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class InterNetSettingDetails(@JsonProperty("ErrorCode") errorCode: String? = null, @JsonProperty("ErrorData") errorData: String? = null, @JsonProperty("Status") var Status: String? = null, @JsonProperty("Message") var Message: String? = null) : ApiResponse(errorCode, errorData)
