/*
 * Parses a ticketing reply whose EventList key holds TicketingEventList elements. Its fields and
 * types match ResponseTicketingGetEventList below, the error pair goes to ApiResponse, and the
 * list is null when missing.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)

class ResponseTicketingGetEventCategoryList(  @JsonProperty("ErrorCode") errorCode:String?=null,
                                           @JsonProperty("ErrorData") errorData:String?=null,
                                           @JsonProperty("Status") val status:String?=null,
                                           @JsonProperty("Message") val message:String?=null,
                                           @JsonProperty("EventList") val EventList: List<TicketingEventList>?=null


): ApiResponse(errorCode, errorData){
    /**
     * Prints status and EventList, with each element rendered by its own toString. Message and the
     * error fields are not shown.
     */
    override fun toString() = "${type(this)}(" +
            "ResponseTicketingGetEventCategoryList=(status = " + status +
            ", EventList = " + EventList +
            ")}"
}
