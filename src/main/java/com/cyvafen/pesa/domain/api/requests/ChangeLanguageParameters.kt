/*
 * Request body for switching language, pairing the session token with a language key.
 * withUpdatedToken returns a copy that differs only in the token.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.truncateToken

data class ChangeLanguageParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("LanguageKey")
    val languageKey: String
) : ContainingSessionToken<ChangeLanguageParameters> {
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString() = "ChangeLanguageParameters(sessionToken='${sessionToken.truncateToken()}', languageKey='$languageKey')"
}
