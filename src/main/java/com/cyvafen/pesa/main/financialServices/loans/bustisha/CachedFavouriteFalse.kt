/*
 * Sets cachedIsFavourite on Services to false, whereas CachedFavouriteReset clears it to null.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services

object CachedFavouriteFalse : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsFavourite = false
    }
}
