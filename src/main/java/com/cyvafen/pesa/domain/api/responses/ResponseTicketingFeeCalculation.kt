/*
 * Parses a ticketing fee reply, handing the error pair to ApiResponse. Fee is a non-null Int, so
 * code that reads it needs no null check, and it stays 0 when no fee is given.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)

class ResponseTicketingFeeCalculation( @JsonProperty("ErrorCode") errorCode:String?=null,
                                       @JsonProperty("ErrorData") errorData:String?=null,
                                       @JsonProperty("Status") val status:String?=null,
                                       @JsonProperty("Message") val message:String?=null,
                                       @JsonProperty("Fee") val fee:Int=0
): ApiResponse(errorCode, errorData){
    /**
     * Shows only status and fee, so message and the error fields never appear. A reply that
     * carried only errors would print as status null, fee 0.
     */
    override fun toString() = "${type(this)}(" +
            "ResponseTicketingFeeCalculation=(status = " + status +
            ", fee = " + fee +
            ")}"
}
