/*
 * Sets the cached main offers on Services to null when invoked.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ClearCachedMainOffers : (Services) -> Unit {
    override fun invoke(services: Services) = services.setCachedMainOffers(null)
}
