package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonProperty
import unnamed.obfuscatePin
import unnamed.truncateToken

/**
 * Data class to hold the parameters for de-registering all devices from the Tigo backend.
 *
 * @property sessionToken session token sent with the request
 * @property msisdn phone number (mobile station integrated services digital network number) used by the service
 * @property pin PIN code confirming the request
 */
data class DeregisterAllDevicesParameters(
        @get:JsonProperty("SessionToken")
        val sessionToken: String,
        @get:JsonProperty("MSISDN")
        val msisdn: String,
        @get:JsonProperty("PINCode")
        val pin: String
): ContainingSessionToken<DeregisterAllDevicesParameters> {

        /**
         * Returns a copy with only the token swapped; msisdn and pin carry over unchanged.
         */
        override fun withUpdatedToken(newToken: String): DeregisterAllDevicesParameters {
                return copy(sessionToken = newToken)
        }

        override fun toString(): String {
                return "DeregisterAllDevicesParameters(sessionToken='${truncateToken(sessionToken)}', pin='${obfuscatePin(pin)}', [other sensitive data obfuscated])"
        }

}
