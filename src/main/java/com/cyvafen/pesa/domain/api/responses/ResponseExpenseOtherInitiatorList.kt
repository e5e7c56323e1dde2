/*
 * Mirrors ResponseExpenseInitiatorList field for field and reads the same InitiatorList key into
 * ResponseExpenseInitiator items, so the same JSON deserializes into both classes alike.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseExpenseOtherInitiatorList(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") var status: String? = null,
    @JsonProperty("Message") var message: String? = null,
    @JsonProperty("InitiatorList") var initiatorList: List<ResponseExpenseInitiator>? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * Prints only the inherited error pair.
     */
    override fun toString(): String {
        return "${this.type()}(ResponseExpenseWhiteList=(errorCode = $errorCode, errorData = $errorData)}"
    }
}
