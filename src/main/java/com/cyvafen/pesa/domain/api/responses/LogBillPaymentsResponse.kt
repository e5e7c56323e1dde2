/*
 * Wraps a list of LogBillPayment entries in an ApiResponse. The ErrorCode and ErrorData values are
 * handed to the superclass constructor instead of being stored here.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class LogBillPaymentsResponse(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,

    @JsonProperty("ErrorData")
    errorData: String? = null,

    @JsonProperty("Payments")
    val payments: List<LogBillPayment>?
) : ApiResponse(errorCode, errorData) {
    /**
     * Prints the list through each payment's own toString, then appends the superclass text after
     * a colon.
     */
    override fun toString(): String {
        return "${type()}(payments=$payments) : ${super.toString()}"
    }
}
