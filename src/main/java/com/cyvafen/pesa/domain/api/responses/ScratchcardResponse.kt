/*
 * Holds a scratchcard reply decoded from JSON, where each field is null when its key is missing;
 * unlike its siblings here it does not extend ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ScratchcardResponse(
    @JsonProperty("ErrorCode") val errorCode: String?,
    @JsonProperty("ErrorData") val errorData: String?,
    @JsonProperty("TransactionID") val transactionId: String?,
    @JsonProperty("Description") val description: String?
) {
    override fun toString(): String {
        // Only the description is printed, so the error and transaction fields stay out of log
        // text.
        return "${type()}([sensitive data obfuscated], description='$description') : ${super.toString()}"
    }
}
