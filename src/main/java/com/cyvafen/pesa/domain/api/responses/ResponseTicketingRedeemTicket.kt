/*
 * Holds the reply to a ticket redemption. The error fields pass to ApiResponse, and the class
 * keeps a message plus Success and Failure counts, which default to 0.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Status and TicketNumber are only constructor parameters, without val or var, so their JSON
 * values are read in but not kept on the object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTicketingRedeemTicket (

        @JsonProperty("ErrorCode")
        errorCode: String? = null,
        @JsonProperty("ErrorData")
        errorData: String? = null,
        @JsonProperty("Status")
        status: String? = null,
        @JsonProperty("TicketNumber")
        ticketNumber: String? = null,
        @JsonProperty("Message")
        var message: String? = null,
        @JsonProperty("Success")
        var success: Int = 0,
        @JsonProperty("Failure")
        var failure: Int = 0


) : ApiResponse(errorCode, errorData) {
    /**
     * Only errorCode and errorData are printed; the message and counts never appear in this text.
     */
    override fun toString(): String {
        val sb = StringBuilder(type(this))
        sb.append("(ResponseTicketingRedeemTicket=(errorCode = ").append(this.errorCode).append(", errorData = ").append(this.errorData)
        sb.append(")}")
        return sb.toString()
    }
}
