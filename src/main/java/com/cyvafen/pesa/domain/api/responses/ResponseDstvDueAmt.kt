/*
 * Decoded due-amount reply for a package; its payload sits under the lowercase key "message" as a
 * nested PackageDueAmount object, not as text.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseDstvDueAmt(
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,
        @JsonProperty("Status") var status: String? = null,
        @JsonProperty("message") var message: PackageDueAmount? = null

) : ApiResponse(errorCode, errorData) {
    /**
     * The nested due-amount object is printed under the label Packages.
     */
    override fun toString() = "${type(this)}(ResponseDstvPackages=(errorCode = $errorCode, errorData = $errorData, status = $status, Packages = $message)}"
}
