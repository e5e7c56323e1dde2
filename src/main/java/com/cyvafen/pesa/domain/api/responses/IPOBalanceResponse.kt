/*
 * Deserializes an IPO balance reply: ErrorCode and ErrorData are passed to the ApiResponse
 * constructor rather than kept as properties here, while Status, Message, CompanyName and
 * TotalShares become read-only nullable strings.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * TotalShares stays text, so callers convert it before any arithmetic.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class IPOBalanceResponse(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,

    @JsonProperty("Status")
    val status: String? = null,

    @JsonProperty("Message")
    val message: String? = null,

    @JsonProperty("CompanyName")
    val companyName: String? = null,

    @JsonProperty("TotalShares")
    val totalShares: String? = null
) : ApiResponse(errorCode, errorData)
