/*
 * Sets the services' cached pay-tip-added flag to true, and repeated calls leave it true.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

internal object SetCachedTipAdded : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsPayTipAdded = true
    }
}
