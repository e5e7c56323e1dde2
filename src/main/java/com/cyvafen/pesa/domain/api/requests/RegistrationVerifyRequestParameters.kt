/*
 * Carries the registration verification payload; Jackson writes each field under the name on its
 * getter annotation, and toString shows only a masked PIN.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin

data class RegistrationVerifyRequestParameters(
        @get:JsonProperty("GUID")
        val guid: String,
        @get:JsonProperty("PINCode")
        val pin: String? = null,
        @get:JsonProperty("FirstReg")
        val firstReg: Boolean,
        @get:JsonProperty("SMSCode")
        val smsCode: String,
        @get:JsonProperty("SecurityCheck")
        val securityCheck: Boolean? = false
) {
    override fun toString(): String {
        val obfuscatedPin = pin.obfuscatePin()
        return "RegistrationVerifyRequestParameters(pin='$obfuscatedPin', [other sensitive data obfuscated])"
    }
}
