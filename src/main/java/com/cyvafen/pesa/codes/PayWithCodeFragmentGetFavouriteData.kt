/*
 * Returns the cached favourite flag from Services as a nullable Boolean.
 */
package com.cyvafen.pesa.codes

import com.cyvafen.pesa.Services

object PayWithCodeFragmentGetFavouriteData : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getCachedIsFavourite
}
