/*
 * Holds a reply with ticket details. ErrorCode and ErrorData go to ApiResponse, and Status,
 * Message and TicketDetails are read-only; the TicketDetails property shares its name with its
 * element type.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTicketingViewMyTicket (

        @JsonProperty("ErrorCode")
        errorCode: String? = null,
        @JsonProperty("ErrorData")
        errorData: String? = null,
        @JsonProperty("Status")
        val status: String? = null,
        @JsonProperty("Message")
        val message: String? = null,
        @JsonProperty("TicketDetails")
        val TicketDetails: List<TicketDetails>? = null

        ) : ApiResponse(errorCode, errorData) {
    /**
     * Only status and the ticket list are printed; the message and error fields are left out.
     */
    override fun toString(): String {
        val sb = StringBuilder(type(this))
        sb.append("(ResponseTicketingViewMyTicket=(status = ").append(status)
                .append(", TicketDetails = ").append(TicketDetails)
                .append(")}")
        return sb.toString()
    }
}
