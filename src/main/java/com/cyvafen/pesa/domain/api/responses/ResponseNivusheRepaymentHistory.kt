/*
 * Carries a repayment history reply: status and message plus a list of NivusheRepaymentHistory
 * entries. The error pair is passed to ApiResponse, and toString prints all of it.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * A reply without PaymentHistory leaves the list null, so callers must tell that case apart from
 * an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseNivusheRepaymentHistory(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("Status")
    var status: String? = null,
    @JsonProperty("Message")
    var message: String?  = null,
    @JsonProperty("PaymentHistory")
    var paymentHistory: List<NivusheRepaymentHistory>? = null,
): ApiResponse(errorCode, errorData) {

    override fun toString(): String {
        return "${type(this)}(ResponseNivushe=(errorCode = $errorCode, errorData = $errorData," +
                " status = $status, message = $message, paymentHistory = $paymentHistory)}"
    }
}
