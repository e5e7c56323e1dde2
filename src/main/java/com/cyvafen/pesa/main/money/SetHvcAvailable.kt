/*
 * Sets only the cached HVC-packs flag to true; the buy-bundle flag keeps its value.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object SetHvcAvailable : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsHVCPacksAvailable = true
    }
}
