/*
 * Zero-argument function object that returns a fixed message about deregistering and partially
 * resetting preferences.
 */
package com.cyvafen.pesa.preferences

internal object DeregistrationResetMessage : () -> String {
    override fun invoke(): String = "Deregistering the device. Partially resetting user preferences..."
}
