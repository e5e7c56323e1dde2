/*
 * Models the JSON reply describing a virtual card's spending limits: the current per-day and
 * per-transaction limits, plus the maximum and minimum allowed for each. The error pair goes to
 * ApiErrorResponse.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

/**
 * Every limit stays as the text the server sent, so any numeric comparison must parse it first. A
 * missing key leaves that limit null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class ResponseVirtualCardLimit(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("Status")
    val Status: String? = null,
    @JsonProperty("Message")
    val message: String? = null,
    @JsonProperty("PerDayLimit")
    val perDayLimit: String? = null,
    @JsonProperty("PerTransactionLimit")
    val perTransactionLimit: String? = null,
    @JsonProperty("MaxCardLimitPerDay")
    val maxCardLimitPerDay: String? = null,
    @JsonProperty("MaxCardLimitPerTransaction")
    val maxCardLimitPerTransaction: String? = null,
    @JsonProperty("MinCardLimitPerDay")
    val minCardLimitPerDay: String? = null,
    @JsonProperty("MinCardLimitPerTransaction")
    val minCardLimitPerTransaction: String? = null,
) : ApiErrorResponse(errorCode, errorData) {

    /**
     * Prints only Status after the type() prefix; none of the six limits appear.
     */
    override fun toString() = "${this.type()}(ResponseVirtualCardCreate=$Status)}"
}
