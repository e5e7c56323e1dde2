/*
 * Sets the same flag as VirtualCardListClearExists; the two behave identically.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object VirtualCardListClearExistsAgain : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsVirtualCardExist = false
    }
}
