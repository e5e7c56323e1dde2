/*
 * Request body for a PIN change, sending the old, new and confirmed PINs with a GUID under the
 * session token. withUpdatedToken copies it with a fresh token, and toString never prints a PIN
 * field directly.
 */
package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

data class ChangePinParameters(
    @get:JsonProperty("SessionToken")
    val sessionToken: String,
    @get:JsonProperty("GUID")
    val guid: String,
    @get:JsonProperty("OldPINCode")
    val pin: String,
    @get:JsonProperty("NewPINCode")
    val newPin: String,
    @get:JsonProperty("ConfirmedPINCode")
    val confirmedPin: String
) : ContainingSessionToken<ChangePinParameters> {
    override fun withUpdatedToken(newToken: String) = copy(sessionToken = newToken)

    override fun toString() =
        "ChangePinParameters(" +
            "sessionToken='${sessionToken.truncateToken()}', " +
            "pin='${pin.obfuscatePin()}', " +
            "newPin='${newPin.obfuscatePin()}', " +
            "confirmedPin='${confirmedPin.obfuscatePin()}. [other sensitive data obfuscated]')"
}
