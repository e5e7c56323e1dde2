/*
 * Holds a reply carrying a status and an ArrayList of TicketingViewDetails records. Both are
 * mutable properties, and ErrorCode and ErrorData pass to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTicketingViewDetailsById (

        @JsonProperty("ErrorCode")
        errorCode: String? = null,
        @JsonProperty("ErrorData")
        errorData: String? = null,
        @JsonProperty("Status")
        var status: String? = null,
        @JsonProperty("ViewDetails")
        var viewDetails: ArrayList<TicketingViewDetails>? = null

        ) : ApiResponse(errorCode, errorData) {
    override fun toString(): String {
        val sb = StringBuilder(type(this))
        // The text starts with the error fields and status, then prints the viewDetails list under
        // the label salesDetails, so these log lines read like the activities reply.
        sb.append("(ResponseTicketingViewDetailsById=(errorCode = ").append(this.errorCode)
                .append(", errorData = ").append(this.errorData).append(", status = ").append(status)
                .append(", salesDetails = ").append(viewDetails)
                .append(")}")
        return sb.toString()
    }
}
