/*
 * Sets the cached HVC packs-available flag on Services to false.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ResetCachedHvcPacksAvailable : (Services) -> Unit {
    override fun invoke(services: Services) = services.setCachedIsHVCPacksAvailable(false)
}
