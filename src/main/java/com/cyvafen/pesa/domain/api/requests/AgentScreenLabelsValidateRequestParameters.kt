/*
 * Holds the session token and language code for validating agent screen labels.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

data class AgentScreenLabelsValidateRequestParameters(
    @get:JsonProperty("SessionToken")
    val SessionToken: String,
    @get:JsonProperty("LanguageCode")
    val LanguageCode: String
) {
    /**
     * Prints a fixed label rather than the token or language code.
     */
    override fun toString(): String {
        return JsonProperty::class.java.simpleName + "([other sensitive data obfuscated])"
    }
}
