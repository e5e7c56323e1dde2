/*
 * Response carrying a list of transfers read from JSON key Banks, on top of the error code and
 * error data that ApiResponse holds.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class LastTransactionsResponse(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Banks") val transfers: List<Transfer>
) : ApiResponse(errorCode, errorData) {
    /**
     * Adds transfers, under the name transfer, to the parent's map of fields expected to be
     * non-null.
     */
    override fun getExpectedNonNullFields() = super.getExpectedNonNullFields() + mapOf(
        "transfer" to this.transfers
    )

    /**
     * Labels the list banks after its JSON key, then appends the base class's text.
     */
    override fun toString(): String = "${type()}(banks=$transfers) : ${super.toString()}"
}
