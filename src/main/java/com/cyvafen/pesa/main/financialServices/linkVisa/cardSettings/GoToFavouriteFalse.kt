/*
 * Sets the cached favourite flag on Services to false when invoked.
 */
package com.cyvafen.pesa.main.financialServices.linkVisa.cardSettings

import com.cyvafen.pesa.Services

internal object GoToFavouriteFalse : (Services) -> Unit {
    override fun invoke(from: Services) {
        from.cachedIsFavourite = false
    }
}
