/*
 * Holds a reply carrying sales details. ErrorCode and ErrorData go to ApiResponse, and Status and
 * SalesDetails are mutable properties bound from the JSON keys of those names.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTicketingMyActivities (

        @JsonProperty("ErrorCode")
        errorCode: String? = null,
        @JsonProperty("ErrorData")
        errorData: String? = null,
        @JsonProperty("Status")
        var status: String? = null,
        @JsonProperty("SalesDetails")
        var salesDetails: ArrayList<TicketingSalesDetails>? = null

        ) : ApiResponse(errorCode, errorData) {
    /**
     * Unlike the event-list reply, this text starts with errorCode and errorData read back from
     * ApiResponse, then adds status and the list; a null list prints as null.
     */
    override fun toString(): String {
        val sb = StringBuilder(type(this))
        sb.append("(ResponseTicketingMyActivities=(errorCode = ").append(this.errorCode)
                .append(", errorData = ").append(this.errorData).append(", status = ").append(status)
                .append(", salesDetails = ").append(salesDetails)
                .append(")}")
        return sb.toString()
    }
}
