/*
 * Holds the GUID, MSISDN, PIN, language key and optional merchant flag sent for authentication. It
 * has no session token, so it offers no token update.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty

import unnamed.obfuscatePin

data class AuthenticateRequestParameters(
        @get:JsonProperty("GUID") val guid: String,
        @get:JsonProperty("MSISDN") val msisdn: String,
        @get:JsonProperty("PINCode") val pin: String?,
        @get:JsonProperty("LanguageKey") val languageKey: String,
        @get:JsonProperty("IsMerchant") val isMerchant: String? = null
) {
    override fun toString(): String {
        return "AuthenticateRequestParameters(pin=${pin.obfuscatePin()}, languageKey='$languageKey', IsMerchant = '$isMerchant', [other sensitive data obfuscated])"
    }
}
