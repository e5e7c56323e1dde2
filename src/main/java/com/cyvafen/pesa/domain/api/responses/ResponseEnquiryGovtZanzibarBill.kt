/*
 * Deserializes a reply whose Bills key holds a single GovtEnquiryBill object, not a list, beside
 * Status and Message. ErrorCode and ErrorData go to the ApiResponse base, and unknown JSON keys
 * are ignored.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseEnquiryGovtZanzibarBill(
    @JsonProperty("ErrorCode") errorCode: String? = null,
    @JsonProperty("ErrorData") errorData: String? = null,
    @JsonProperty("Status") var status: String? = null,
    @JsonProperty("Message") var message: String? = null,
    @JsonProperty("Bills") var bills: GovtEnquiryBill? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * Prints the error pair and bills but leaves out status and message.
     */
    override fun toString(): String {
        return "${this.type()}(ResponseEnquiryZanzibarBill=(errorCode = $errorCode, errorData = $errorData, bills = $bills)}"
    }
}
