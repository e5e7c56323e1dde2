/*
 * Stores an empty string as the saved parameters in preferences, replacing whatever was there.
 */
package com.cyvafen.pesa

internal object ClearParameters : (Services) -> Unit {
    override fun invoke(from: Services) {
        from.preferences.saveParameters("")
    }
}
