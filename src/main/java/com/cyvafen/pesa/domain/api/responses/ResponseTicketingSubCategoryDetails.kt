/*
 * Holds a reply describing a ticketing subcategory. The error fields go to ApiResponse, and
 * status, message, items and options are read-only properties, with Items and Options bound as
 * single TicketingItems and TicketingOptions objects rather than lists.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseTicketingSubCategoryDetails (

        @JsonProperty("ErrorCode")
        errorCode: String? = null,
        @JsonProperty("ErrorData")
        errorData: String? = null,
        @JsonProperty("Status")
        val status: String? = null,
        @JsonProperty("Message")
        val message: String? = null,
        @JsonProperty("Items")
        val items: TicketingItems? = null,
        @JsonProperty("Options")
        val options: TicketingOptions? = null

        ) : ApiResponse(errorCode, errorData) {
    /**
     * Options and the error fields are left out, so log lines show only status, message and items.
     */
    override fun toString(): String {
        val sb = StringBuilder(type(this))
        sb.append("(ResponseTicketingSubCategoryDetails=(status = ").append(status)
                .append(", Message = ").append(message)
                .append(", items = ").append(items)
                .append(")}")
        return sb.toString()
    }
}
