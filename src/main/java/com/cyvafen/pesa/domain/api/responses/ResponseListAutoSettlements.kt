/*
 * Maps an auto-settlement listing: status, message, one schedule-details object and a list of
 * entries, with the error fields passed to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Every property is a val, so nothing can be reassigned after construction.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseListAutoSettlements(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val status: String? = null,
    @JsonProperty("Message") val message: String? = null,
    @JsonProperty("ScheduleDetails") val scheduleDetails: ResponseAutoSettlementsScheduleDetails? = null,
    @JsonProperty("List") val list: List<ResponseAutoSettlementsData>? = null,
) : ApiResponse(errorCode, errorData) {
    /**
     * Prints only the status after the type() prefix; message, schedule details and the list stay
     * out of the text.
     */
    override fun toString() = "${this.type()}(ResponseListAutoSettlements=" +
                "$status" +
            ")}"
}
