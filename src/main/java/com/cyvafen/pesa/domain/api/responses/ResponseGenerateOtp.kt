/*
 * Binds the reply to an OTP generation request: error code and data go to ApiResponse, while
 * status, description and message stay here as mutable fields.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Every field defaults to null, so any key missing from the JSON leaves its field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseGenerateOtp(

    @JsonProperty("ErrorCode")
    errorCode: String? = null,

    @JsonProperty("ErrorData")
    errorData: String? = null,

    @JsonProperty("Status")
    var status: String? = null,

    @JsonProperty("Description")
    var description: String? = null,

    @JsonProperty("Message")
    var message: String? = null

) : ApiResponse(
    errorCode, errorData
) {
    /**
     * Leaves out description and message, so only the error fields and status are printed.
     */
    override fun toString(): String {
        return "${this.type()}" + "(ResponseGenerateOtp=" +
                "(errorCode = ${errorCode}, " + "errorData = ${errorData}, " +
                "status = $status" + ") }"
    }
}
