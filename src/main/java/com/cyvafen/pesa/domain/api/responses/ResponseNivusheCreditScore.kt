/*
 * Carries a credit score reply as nullable strings. The error pair goes to ApiResponse, and the
 * other fields stay here as mutable properties.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * JSON keys not declared below are skipped instead of failing the parse. A missing key leaves its
 * property null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseNivusheCreditScore(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("Status")
    var status: String? = null,
    @JsonProperty("Message")
    var message: String?  = null,
    @JsonProperty("CreditScore")
    var creditScore: String? = null,
): ApiResponse(errorCode, errorData) {

    override fun toString(): String {
        return "${type(this)}(ResponseNivushe=(errorCode = $errorCode, errorData = $errorData," +
                " status = $status, message = $message)}"
    }
}
