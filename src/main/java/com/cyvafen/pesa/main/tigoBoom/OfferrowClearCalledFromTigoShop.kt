/*
 * Writes false to the saved called-from-shop preference each time it runs.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services

internal object OfferrowClearCalledFromTigoShop : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveCalledFromTigoShop(false)
}
