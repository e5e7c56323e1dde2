/*
 * Holds a JSON reply with a status, a message and the array under listOfATM, passing ErrorCode and
 * ErrorData up to the ApiResponse base.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseAtmCashOut(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") var status: String? = null,
    @JsonProperty("listOfATM") var bankName: List<ListOfATM>?,
    @JsonProperty("Message") var message: String? = null
    ) : ApiResponse(errorCode, errorData) {
    /**
     * Prints only the error fields and status, leaving out the ATM list and message.
     */
    override fun toString(): String =
        "${this.type()}(ResponseAtmCashOut=(errorCode = $errorCode, errorData = $errorData, status = $status) }"
}
