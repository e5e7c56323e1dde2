/*
 * Returns the cached special-pack-selected flag from services unchanged, as a Services-to-Boolean
 * function.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

object PaybyTigoPesaSpecialPackSelected : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedIsSpecialPackSelected
    }
}
