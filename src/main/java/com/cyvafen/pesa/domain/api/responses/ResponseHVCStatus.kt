/*
 * Binds the HVC status reply with the same four keys as the package reply, but its status and
 * message are read-only.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * No parameter has a default, so a Kotlin caller must pass all four arguments, null allowed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseHVCStatus(

    @JsonProperty("ErrorCode") errorCode: String?,

    @JsonProperty("ErrorData") errorData: String?,

    @JsonProperty("Status") val status: String?,

    @JsonProperty("Message") val message: String?

) : ApiResponse(
    errorCode, errorData
) {
    /**
     * Uses the same layout as the package reply's toString.
     */
    override fun toString(): String {
        return "${this.type()}" + "(ResponseHVCStatus=" +
                "(errorCode = ${errorCode}, " + "errorData = ${errorData}, " +
                "status = $status, message = $message" + ")}"
    }
}
