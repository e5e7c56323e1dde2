/*
 * Maps a loan limit reply: total limit, limit balance, active loans and maximum loans, all kept as
 * strings, plus status and message, with the error fields passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Amounts and counts stay text, so callers must parse them before any arithmetic, and each is null
 * when its key is missing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseLoanLimit(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val status: String? = null,
    @JsonProperty("TotalLimit") val totalLimit: String? = null,
    @JsonProperty("LimitBalance") val limitBalance: String? = null,
    @JsonProperty("ActiveLoans") val activeLoans: String? = null,
    @JsonProperty("MaxLoans") val maxLoans: String? = null,
    @JsonProperty("Message") val message: String? = null

) :ApiResponse(errorCode, errorData) {
    /**
     * Prints only the status after the type() prefix.
     */
    override fun toString() = "${this.type()}(ResponseLoanLimit=" +
            "$status" +
            ")}"}
