/*
 * Adds Status and Message strings on top of the error fields that ApiResponse handles.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ErrorCode and ErrorData are plain constructor parameters passed up to ApiResponse, so only
 * status and message are properties declared here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class InterNetSettingDetails(@JsonProperty("ErrorCode") errorCode: String? = null, @JsonProperty("ErrorData") errorData: String? = null, @JsonProperty("Status") var status: String? = null, @JsonProperty("Message") var message: String? = null) : ApiResponse(errorCode, errorData)
