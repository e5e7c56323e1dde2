/*
 * Wraps a list of Balance entries from the "Balance" JSON key together with ApiResponse's error
 * code and data.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type

@JsonIgnoreProperties(ignoreUnknown = true)
public class BalanceResponse(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("Balance")
    val balance: List<Balance>? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * Replaces the parent's map rather than extending it; getOrNull turns an empty list into null
     * entries instead of throwing.
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> =
         mapOf(
            "Balance" to balance,
            "Balance[0]" to balance?.getOrNull(0),
            "Balance[0].balance" to balance?.getOrNull(0)?.balance
        )

    override fun toString(): String {
        return "${type(this)}(balance=$balance) : ${super.toString()}"
    }
}
