/*
 * Carries a session token alongside the error code and error data that ApiResponse holds, read
 * from JSON whose unknown keys are dropped.
 */
package com.cyvafen.pesa.domain.api.responses

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.type
import unnamed.truncateToken

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthenticationResponse(
    @JsonProperty("ErrorCode")
    errorCode: String? = null,
    @JsonProperty("ErrorData")
    errorData: String? = null,
    @JsonProperty("SessionToken")
    val sessionToken: String? = null
) : ApiResponse(errorCode, errorData) {
    /**
     * Extends the parent's map with one more entry, keyed by the property name "sessionToken".
     */
    override fun getExpectedNonNullFields(): Map<String, Any?> =
         super.getExpectedNonNullFields().plus(
            ::sessionToken.name to sessionToken
        )

    override fun toString(): String {
        // The token goes through truncateToken before printing; a null token prints as null.
        return "${type(this)}(sessionToken=${sessionToken?.truncateToken()}) : ${super.toString()}"
    }
}
