/*
 * Sets the call-parameters flag in preferences to true on every invocation.
 */
package com.cyvafen.pesa

internal object SaveCallParametersTrue : (Services) -> Unit {
    override fun invoke(from: Services) {
        from.preferences.saveCallParameters(true)
    }
}
