/*
 * Parses a shop transaction reply, passing the error fields to ApiResponse and keeping the
 * transaction ID, description and amount itself.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.api.responses.ApiResponse
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class TigoShopTransactionResponse(
    @JsonProperty("ErrorCode") errorCode: String?,
    @JsonProperty("ErrorData") errorData: String?,
    @JsonProperty("TransactionID") val transactionId: String?,
    @JsonProperty("Description") val description: String?,
    @JsonProperty("Amount") val amount: String?
) : ApiResponse(errorCode, errorData) {
    /**
     * Adds transactionId, paired with its current value, to the base class's expected non-null
     * fields.
     */
    override fun getExpectedNonNullFields() =
        super.getExpectedNonNullFields() + ("transactionId" to transactionId)

    /**
     * Prints only the description and the base text, so the ID and amount stay out of the output.
     */
    override fun toString(): String = "${type()}([sensitive data obfuscated], description='$description') : ${super.toString()}"
}
