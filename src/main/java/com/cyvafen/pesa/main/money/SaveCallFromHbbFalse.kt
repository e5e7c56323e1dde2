/*
 * Persists false as the call-from-HBB flag in preferences on each invocation.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal class SaveCallFromHbbFalse : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.savecallFromHBB(false)
    }
}
