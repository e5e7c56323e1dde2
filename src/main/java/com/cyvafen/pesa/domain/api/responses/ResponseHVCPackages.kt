/*
 * Binds the reply about HVC packages: error code and data go to ApiResponse, and mutable status
 * and message fields hold the rest.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Each field defaults to null, so it stays null when its key is absent from the JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseHVCPackages(

    @JsonProperty("ErrorCode") errorCode: String? = null,

    @JsonProperty("ErrorData") errorData: String? = null,

    @JsonProperty("Status") var status: String? = null,

    @JsonProperty("Message") var message: String? = null

) : ApiResponse(
    errorCode, errorData
) {
    /**
     * Prints all four values.
     */
    override fun toString(): String {
        return "${this.type()}" + "(ResponseHVCPackages=" +
                "(errorCode = ${errorCode}, " + "errorData = ${errorData}, " +
                "status = $status, message = $message" + ")}"
    }
}
