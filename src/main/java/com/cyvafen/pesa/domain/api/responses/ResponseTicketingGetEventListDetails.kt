/*
 * Holds a reply listing ticketing events. ErrorCode and ErrorData go up to ApiResponse, and
 * Status, Message and EventList stay here as read-only properties; toString renders the status and
 * the events for logging.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTicketingGetEventListDetails (

        @JsonProperty("ErrorCode")
        errorCode: String? = null,
        @JsonProperty("ErrorData")
        errorData: String? = null,
        @JsonProperty("Status")
        val status: String? = null,
        @JsonProperty("Message")
        val message: String? = null,
        @JsonProperty("EventList")
        val EventList: List<TicketingEventList>? = null

        ) : ApiResponse(errorCode, errorData) {
    /**
     * The text leaves out message and the error fields, and each list element is printed through
     * its own toString.
     */
    override fun toString(): String {
        val sb = StringBuilder(type(this))
        sb.append("(ResponseTicketingGetEventListDetails=(status = ").append(status)
                .append(", EventList = ").append(EventList)
                .append(")}")
        return sb.toString()
    }
}
