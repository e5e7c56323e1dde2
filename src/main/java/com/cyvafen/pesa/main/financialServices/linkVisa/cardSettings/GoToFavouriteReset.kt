/*
 * Clears the cached favourite flag by passing null to its setter, unlike GoToFavouriteFalse.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

import com.cyvafen.pesa.Services

internal object GoToFavouriteReset : (Services) -> Unit {
    override fun invoke(from: Services) {
        from.setCachedIsFavourite(null)
    }
}
