/*
 * Sets services.cachedIsFavourite to false each time it is invoked and returns Unit.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services

internal object OnBackPressedClearFavourite : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsFavourite = false
    }
}
