/*
 * Sets services.cachedCallFromIPO to true on each call, and nothing here clears it.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object MarkCallFromIpoAction: (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedCallFromIPO = true
    }
}
