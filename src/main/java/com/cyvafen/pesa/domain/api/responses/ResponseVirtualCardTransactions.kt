/*
 * Decodes a virtual card transaction history: the TransactionList array becomes a list of
 * VirtualCardTransactionItem, and error code and error data are passed to ApiErrorResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseVirtualCardTransactions(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") val status: String? = null,
    @JsonProperty("Message") val message: String? = null,
    @JsonProperty("TransactionList") val transactionList: List<VirtualCardTransactionItem>? = null

) : ApiErrorResponse(errorCode, errorData) {

    /**
     * Only status goes into the string; the transaction list is left out.
     */
    override fun toString(): String {
        return "${this.type()}(ResponseVirtualCardCreate=$status)}"
    }
}
