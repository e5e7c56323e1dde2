/*
 * Returns the cached favourite id from Services, which may be null.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentGetFavouriteDataTwo : (Services) -> String? {
    override fun invoke(services: Services) = services.getCachedFavouriteId
}
