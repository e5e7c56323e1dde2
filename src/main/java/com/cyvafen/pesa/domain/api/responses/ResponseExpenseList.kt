/*
 * Wraps the expense list reply and turns the ExpenseDetails array into ResponseExpenseDetails
 * rows, while ErrorCode and ErrorData go to ApiResponse; missing keys leave fields null, and
 * unknown keys are dropped.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseExpenseList(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") var status: String? = null,
    @JsonProperty("Message") var message: String? = null,
    @JsonProperty("ExpenseDetails") var expenseDetails: List<ResponseExpenseDetails>? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * Status, message and the rows stay out of this string.
     */
    override fun toString(): String {
        return "${this.type()}(ResponseExpenseList=(errorCode = $errorCode, errorData = $errorData)}"
    }
}
