/*
 * Binds a transaction-result JSON reply through Jackson, passing the error code, error data and
 * overdraft code to ApiResponse. It adds transactionId to the base non-null checks, and its log
 * string shows only the description and overdraft code beside the base text.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class TransactionResponse(
    @JsonProperty("ErrorCode")
        errorCode: String?,
    @JsonProperty("ErrorData")
        errorData: String?,
    @JsonProperty("TransactionID")
        val transactionId: String?,
    @JsonProperty("VAT")
    val vat: Double? = null,
    @JsonProperty("Description")
        val description: String?,
    @JsonProperty("Levy")
    val levyTax: Double? = null,
    @JsonProperty("Message")
    val message: String? = null,
    @JsonProperty("OverDraftAmount")
        overDraftAmount: String? = null,
    @JsonProperty("OverDraftCode")
        overDraftCode: String? = null
) : ApiResponse(errorCode, errorData, overDraftCode) {

    override fun getExpectedNonNullFields(): Map<String, Any?> {
        // A null transactionId is still added, as a null value under the "transactionId" key.
        return super.getExpectedNonNullFields() + ("transactionId" to transactionId)
    }

    /**
     * The overDraftCode printed here comes from a member inherited from ApiResponse, because a
     * plain constructor parameter is not visible inside a member function.
     */
    override fun toString() = this.type() +
                              "([sensitive data obfuscated]," +
                              " description='$description'," +
                              " OverDraftCode='$overDraftCode') : " +
                              super.toString()
}
