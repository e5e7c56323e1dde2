/*
 * Returns services.getCachedIsFavourite unchanged, the same value CachedIsFavouriteSelector reads.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object RenderFormIsFavouriteSelector : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getCachedIsFavourite
    }

}
