/*
 * Writes false through preferences.savecallFromHBB, clearing that saved call-from-HBB flag.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object ClearCallFromHbb : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.savecallFromHBB(false)
    }
}
