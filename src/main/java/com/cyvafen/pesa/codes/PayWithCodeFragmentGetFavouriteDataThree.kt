/*
 * Returns the cached favourite id from Services, typed as nullable.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentGetFavouriteDataThree : (Services) -> String? {
    override fun invoke(services: Services) = services.getCachedFavouriteId
}
