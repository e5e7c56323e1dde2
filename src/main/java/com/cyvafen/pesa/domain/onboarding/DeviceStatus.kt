/*
 * Models whether this device is registered, and turns stored text back into a status without
 * throwing.
 */
package com.cyvafen.pesa.domain.onboarding

import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.type

enum class DeviceStatus {
    NOT_REGISTERED,
    REGISTERED;

    fun isRegistered() = this == REGISTERED

    companion object {
        /**
         * This is the value fromString returns when the text matches no name.
         */
        val DEFAULT = NOT_REGISTERED

        /**
         * The match is on the exact, case-sensitive enum name: "REGISTERED" gives REGISTERED,
         * while "registered" or "" gives DEFAULT.
         */
        fun fromString(str: String): DeviceStatus {
            val status = DeviceStatus.values().find { it.name == str }
            return status ?: run {
                // Empty input falls back silently; anything else unknown is logged
                if (str.isNotEmpty()) logError(Tag(Layer.UNSPECIFIED, DeviceStatus.DEFAULT).method("fromString")) {
                    "Unparsable string input '$str' - no match found among '${type()} values ('${DeviceStatus.values().contentToString()}'). Falling back to '$DEFAULT'"
                }
                DEFAULT
            }
        }
    }
}
