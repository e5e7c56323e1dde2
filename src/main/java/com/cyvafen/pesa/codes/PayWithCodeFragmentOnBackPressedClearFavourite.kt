/*
 * On back press, sets the cached favourite flag on Services to false.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentOnBackPressedClearFavourite : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsFavourite = false
    }
}
