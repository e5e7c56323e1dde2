/*
 * Resets the cached favourite flag through the Services setter instead of assigning false.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentOnBackPressedResetFavourite : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Null clears the flag.
        services.setCachedIsFavourite(null)
    }
}
