/*
 * Clears cachedIsFavourite on Services to null, leaving it unset rather than false.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services

object CachedFavouriteReset : (Services) -> Unit {
    override fun invoke(services: Services) { services.cachedIsFavourite = null }
}
