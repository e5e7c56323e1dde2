/*
 * Wraps the expense bank list reply: Jackson passes the error pair to ApiResponse and turns the
 * BankList array into ResponseExpenseBank items, leaving bankList null rather than empty when the
 * key is missing.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseExpenseBankList(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") var status: String? = null,
    @JsonProperty("Message") var message: String? = null,
    @JsonProperty("BankList") var bankList: List<ResponseExpenseBank>? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * The string leaves out status, message and the list itself.
     */
    override fun toString(): String {
        return "${this.type()}(ResponseExpenseBankList=(errorCode = $errorCode, errorData = $errorData)}"
    }
}
