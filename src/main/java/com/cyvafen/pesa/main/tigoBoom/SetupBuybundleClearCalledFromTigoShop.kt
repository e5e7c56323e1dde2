/*
 * Writes false to the called-from-shop preference, like the offer-row clearing object.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

internal object SetupBuybundleClearCalledFromTigoShop : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveCalledFromTigoShop(false)
}
