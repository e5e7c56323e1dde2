/*
 * Holds the reply to a ticketing payment submission. ErrorCode and ErrorData go to ApiResponse,
 * and the remaining read-only properties run from result and message through transaction id, code
 * and time, success and failure counts, and lists of receipt numbers and transaction ids.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * The counts are nullable Int, so a reply without SuccessCount or FailureCount yields null rather
 * than 0, unlike the redeem reply; ResReceiptNumber and TransIDs bind from JSON arrays of strings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTicketingSubmitPayment (

        @JsonProperty("ErrorCode")
        errorCode: String? = null,
        @JsonProperty("ErrorData")
        errorData: String? = null,
        @JsonProperty("Result")
        val result: String? = null,
        @JsonProperty("Message")
        val message: String? = null,
        @JsonProperty("ResultCode")
        val resultCode: String? = null,
        @JsonProperty("ResMessage")
        val resMessage: String? = null,
        @JsonProperty("ResReceiptNumber")
        val resReceiptNumber: List<String>? = null,
        @JsonProperty("ResTransID")
        val resTransId: String? = null,
        @JsonProperty("ResCode")
        val resCode: String? = null,
        @JsonProperty("ResTransTime")
        val resTransTime: String? = null,
        @JsonProperty("SuccessCount")
        val successCount: Int? = null,
        @JsonProperty("FailureCount")
        val failureCount: Int? = null,
        @JsonProperty("TransIDs")
        val transIDs: List<String>? = null

        ) : ApiResponse(errorCode, errorData) {
    /**
     * The text covers result, message, result code, response message, receipt numbers and
     * transaction id; resCode, resTransTime, the counts and transIDs never appear.
     */
    override fun toString(): String {
        val sb = StringBuilder(type(this))
        sb.append("(ResponseTicketingSubmitPayment=(result = ").append(result)
                .append(", Message = ").append(message)
                .append(", Result code = ").append(resultCode)
                .append(", Res Message = ").append(resMessage)
                .append(", resReceiptNumber = ").append(resReceiptNumber)
                .append(", resTransId = ").append(resTransId)
                .append(")}")
        return sb.toString()
    }
}
