/*
 * Holds the decoded reply to a salary advance check: status, reason, message and a list of
 * SalaryRequest entries, with the error code and error data handed to the ApiResponse constructor.
 * JSON keys not declared here are skipped instead of failing the decode.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseCheckSalaryAdvance(
        @JsonProperty("ErrorCode") errorCode: String?,
        @JsonProperty("ErrorData") errorData: String?,
        @JsonProperty("Status") val status: String?,
        @JsonProperty("Reason") val reason: String?,
        @JsonProperty("SalaryRequestList") val salaryRequestList: List<SalaryRequest>?,
        @JsonProperty("Message") val message: String?
) : ApiResponse(errorCode, errorData) {

    /**
     * The text leaves out reason and salaryRequestList.
     */
    override fun toString(): String =
            "${this.type()}(" +
                    "ResponseCheckSalaryAdvance=" +
                    "(" +
                    "errorCode = $errorCode, " +
                    "errorData = $errorData, " +
                    "status = $status, " +
                    "message = $message)}"

}
