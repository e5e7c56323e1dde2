/*
 * Carries the state of a PIN reset request: whether one is pending or immediate, a delay in hours,
 * and the next question with its number and answer type. The error pair goes to ApiResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * DelayHours is the only non-null number, so a reply without it gives 0, the same as an explicit
 * zero. Absent flags and question fields stay null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseResetPinCheckStatus(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("Status")
    val status: String? = null,
    @JsonProperty("UserStatus")
    val userStatus: String? = null,
    @JsonProperty("Message")
    val message: String? = null,
    @JsonProperty("PendingRequest")
    val pendingRequest: Boolean? = null,
    @JsonProperty("IsImmediate")
    val isImmediate: Boolean? = null,
    @JsonProperty("DelayHours")
    var delayHours: Int = 0,
    @JsonProperty("QuestionNo")
    val questionNo: Int? = null,
    @JsonProperty("Question")
    val question: String? = null,
    @JsonProperty("AnswerType")
    val answerType: String? = null,
) : ApiResponse(errorCode, errorData) {


    override fun toString(): String {
        return "${type(this)}(ResponseResetPinCheckStatus=$status)}"
    }
}
