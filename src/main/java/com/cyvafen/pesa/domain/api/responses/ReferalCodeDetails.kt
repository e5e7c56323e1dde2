/*
 * Parses a referral-code lookup reply: the error fields go up to ApiResponse, while status,
 * message, code and full name become mutable nullable properties.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * JSON keys not listed here are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ReferalCodeDetails(
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,
        @param:JsonProperty("Status") var status: String? = null,
        @param:JsonProperty("Message") var message: String? = null,
        @param:JsonProperty("ReferalCode") var referalCode: String? = null,
        @param:JsonProperty("FullName") var fullName: String? = null
) : ApiResponse(errorCode, errorData)
