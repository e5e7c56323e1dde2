/*
 * Holds a configuration reply with mutable Status and Message, a nullable IsHeBypass flag and a
 * list of HeWhitelistNumbers strings; it adds no toString of its own.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * ErrorCode and ErrorData have no defaults, so Kotlin callers must pass them, though either may be
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTigoConfigureHE(
        @JsonProperty("ErrorCode")
        errorCode: String?,
        @JsonProperty("ErrorData")
        errorData: String?,
        @JsonProperty("Status")
        var Status: String? = null,
        @JsonProperty("Message")
        var Message: String? = null,
        @JsonProperty("IsHeBypass")
        val isHeBypass: Boolean? = null,
        @JsonProperty("HeWhitelistNumbers")
        val heWhitelistNumbers: List<String>?=null
) : ApiResponse(errorCode, errorData)
