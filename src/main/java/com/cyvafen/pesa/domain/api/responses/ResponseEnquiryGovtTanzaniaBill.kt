/*
 * Decoded bill enquiry reply: Bills maps to a list of GovtEnquiryBill items, next to status,
 * message and the error pair; all values are mutable and default to null.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseEnquiryGovtTanzaniaBill(
        @JsonProperty("ErrorCode") errorCode: String? = null,
        @JsonProperty("ErrorData") errorData: String? = null,
        @JsonProperty("Status") var status: String? = null,
        @JsonProperty("Message") var message: String? = null,
        @JsonProperty("Bills") var bills: List<GovtEnquiryBill>? = null

) : ApiResponse(errorCode, errorData) {
    /**
     * The text form leaves out status and message, showing only the error pair and the bills.
     */
    override fun toString() = "${type(this)}(ResponseEnquiryGovtTanzaniaBill=(errorCode = $errorCode, errorData = $errorData, bills = $bills)}"
}
