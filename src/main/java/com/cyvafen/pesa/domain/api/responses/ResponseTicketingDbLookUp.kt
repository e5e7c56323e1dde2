/*
 * Parses a ticketing lookup reply that carries a result string, a message and a nested
 * TicketingItems object. The error pair goes to ApiResponse, and keys the class does not declare
 * are ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)

class ResponseTicketingDbLookUp(
    @JsonProperty("ErrorCode") errorCode:String?=null,
    @JsonProperty("ErrorData") errorData:String?=null,
    @JsonProperty("Result") val result:String?=null,
    @JsonProperty("Message") val message:String?=null,
    @JsonProperty("Items") val items: TicketingItems?=null
): ApiResponse(errorCode, errorData){
    /**
     * Lists result, message and items, and prints items through its own toString. The error fields
     * are left out of the text.
     */
    override fun toString() = "${type(this)}(" +
            "ResponseTicketingDbLookUp=(result = " + result +
            ", Message = " + message +
            ", items = " + items +
            ")}"
}
