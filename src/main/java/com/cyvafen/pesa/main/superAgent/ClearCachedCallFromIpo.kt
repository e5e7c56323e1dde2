/*
 * Resets the in-memory cachedCallFromIPO flag on the shared Services to false.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services

internal object ClearCachedCallFromIpo : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedCallFromIPO = false
    }
}
