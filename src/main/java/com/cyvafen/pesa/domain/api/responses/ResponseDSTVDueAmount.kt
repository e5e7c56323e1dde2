/*
 * Carries the decoded reply to a due-amount lookup; Jackson binds each constructor parameter from
 * its JSON key and hands the error fields to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseDSTVDueAmount(
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,
        @JsonProperty("Status") val status: String?,
        @JsonProperty("Message") val message: String? = null,
        @JsonProperty("DueAmount") val dueAmount: String? = null,
        @JsonProperty("DueDate") val dueDate: String? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * Only status appears in the text form; the due amount and due date are left out.
     */
    override fun toString() = "${type(this)}(ResponseDSTVDetails=$status}"
}
