/*
 * Sets services.cachedFavouriteId to null each time it is invoked and returns Unit.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services

internal object OnBackPressedClearFavouriteId : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedFavouriteId = null
    }
}
