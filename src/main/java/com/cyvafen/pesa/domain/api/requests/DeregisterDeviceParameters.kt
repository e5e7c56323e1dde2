package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

/**
 * Data class to hold the parameters for de-registering a device from the Tigo backend.
 *
 * @property sessionToken session token sent with the request
 * @property guidToDeactivate GUID of the device being de-registered
 * @property pin PIN code confirming the request
 */
data class DeregisterDeviceParameters(
        @get:JsonProperty("SessionToken")
        val sessionToken: String,
        @get:JsonProperty("GUIDToDeactivate")
        val guidToDeactivate: String,
        @get:JsonProperty("PINCode")
        val pin: String
): ContainingSessionToken<DeregisterDeviceParameters> {

        /**
         * Returns a copy with only the token swapped; guidToDeactivate and pin stay the same.
         */
        override fun withUpdatedToken(newToken: String): DeregisterDeviceParameters {
                return copy(sessionToken = newToken)
        }

        /**
         * guidToDeactivate is left out here; the token is truncated and the PIN masked before they
         * enter the string.
         */
        override fun toString(): String {
                return "DeregisterDeviceParameters(sessionToken='${truncateToken(sessionToken)}', pin='${obfuscatePin(pin)}', [other sensitive data obfuscated])"
        }
}
