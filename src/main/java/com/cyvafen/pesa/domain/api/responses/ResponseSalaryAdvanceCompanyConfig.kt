/*
 * Holds the decoded company settings for salary advances, with status and message. The JSON Result
 * object is mapped into SalaryCompanyConfigResults, and the error code and error data are passed
 * up to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseSalaryAdvanceCompanyConfig(
        @JsonProperty("ErrorCode") errorCode: String?,
        @JsonProperty("ErrorData") errorData: String?,
        @JsonProperty("Status") val status: String?,
        @JsonProperty("Result") val salaryCompanyConfig: SalaryCompanyConfigResults?,
        @JsonProperty("Message") val message: String?
) : ApiResponse(errorCode, errorData) {

    /**
     * The nested salaryCompanyConfig is not printed, so its dates stay out of this text.
     */
    override fun toString(): String =
        "${this.type()}(" +
                "ResponseSalaryAdvanceCompanyConfig=" +
                "(" +
                "errorCode = $errorCode, " +
                "errorData = $errorData, " +
                "status = $status, " +
                "message = $message)}"
}
