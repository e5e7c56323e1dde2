/*
 * Receives a reply holding Status, Message, Description and an ExpenseID and passes ErrorCode and
 * ErrorData up to ApiResponse. ExpenseID arrives as a string here, though ResponseExpenseDetails
 * reads the same key as an Int.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseExpenseCreate(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") var status: String? = null,
    @JsonProperty("ExpenseID") var expenseID: String? = null,
    @JsonProperty("Description") var description: String? = null,
    @JsonProperty("Message") var message: String? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * Only the inherited error pair is printed.
     */
    override fun toString(): String {
        return "${this.type()}(ResponseExpenseWhiteList=(errorCode = $errorCode, errorData = $errorData)}"
    }
}
