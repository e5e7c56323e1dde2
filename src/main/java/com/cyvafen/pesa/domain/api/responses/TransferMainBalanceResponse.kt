/*
 * Binds the balance-transfer JSON reply through Jackson into status and description, passing the
 * error code and error data to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * The model class for Transfer Main Balance API response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TransferMainBalanceResponse(
    @JsonProperty("ErrorCode")
        errorCode: String?,
    @JsonProperty("ErrorData")
        errorData: String?,
    @JsonProperty("Status")
    val status: String?,
    @JsonProperty("Description")
    val description: String?
) : ApiResponse(errorCode, errorData) {

    override fun toString(): String {
        // Only the description is printed beside the base text, and status is left out.
        return this.type() + "([sensitive data obfuscated]," +
            " description='$description') : " +
            super.toString()
    }
}
