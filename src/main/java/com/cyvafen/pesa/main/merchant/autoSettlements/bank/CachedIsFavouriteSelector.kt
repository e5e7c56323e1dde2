/*
 * Reads the cached favourite flag from Services; a null is passed through, not treated as false.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

internal object CachedIsFavouriteSelector : (Services) -> Boolean? {

    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsFavourite
    }

}
