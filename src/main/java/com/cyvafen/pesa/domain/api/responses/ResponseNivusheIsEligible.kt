/*
 * Carries an eligibility check reply. The error pair goes to ApiResponse, and toString reports
 * only the error pair, eligibility and account id.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * IsJumo is the one non-null field, so a reply without it reads as false rather than null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseNivusheIsEligible(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("Status")
    var status: String? = null,
    @JsonProperty("Message")
    var message: String?  = null,
    @JsonProperty("IsEligible")
    var isEligible: Boolean? = null,
    @JsonProperty("IsJumo")
    var isJumo: Boolean = false,
    @JsonProperty("AccountId")
    var accountId: String? = null,
): ApiResponse(errorCode, errorData) {

    override fun toString(): String {
        return "${type(this)}(ResponseNivusheIsEligible=(errorCode = $errorCode, errorData = $errorData," +
                " isEligible = $isEligible, accountId = $accountId)}"
    }
}
