/*
 * Models the JSON reply to enabling or disabling email for a virtual card. Status and message are
 * kept here, and the error pair goes to ApiErrorResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseVirtualCardEnableDisableEmail(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("Status")
    val status: String? = null,
    @JsonProperty("Message")
    val message: String? = null,
) : ApiErrorResponse(errorCode, errorData) {

    /**
     * This text includes both fields. For example, status OK with message Done yields the type()
     * prefix followed by (ResponseVirtualCardEnableDisableEmail=(status=OK, message =Done)).
     */
    override fun toString() =
        "${this.type()}(ResponseVirtualCardEnableDisableEmail=(status=$status" + ", " + "message =$message" + "))"
}
