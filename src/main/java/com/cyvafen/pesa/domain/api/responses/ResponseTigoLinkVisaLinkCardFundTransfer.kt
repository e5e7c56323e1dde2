/*
 * Holds a fund transfer reply with a mutable status and message, plus a read-only transaction id
 * and description, and passes the error fields to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * TransactionID and Description have no defaults, like the error fields, so Kotlin callers must
 * supply all four, though any may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTigoLinkVisaLinkCardFundTransfer(
        @JsonProperty("ErrorCode")
        errorCode: String?,
        @JsonProperty("ErrorData")
        errorData: String?,
        @JsonProperty("Status")
        var Status: String? = null,
        @JsonProperty("Message")
        var Message: String? = null,
        @JsonProperty("TransactionID")
        val transactionId: String?,
        @JsonProperty("Description")
        val description:String?
) : ApiResponse(errorCode, errorData)
