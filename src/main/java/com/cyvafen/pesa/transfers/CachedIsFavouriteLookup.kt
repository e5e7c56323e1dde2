/*
 * Function object returning the nullable is-favourite flag cached on Services.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal object CachedIsFavouriteLookup : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.getCachedIsFavourite
}
