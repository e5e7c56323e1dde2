/*
 * Exposes the cached merchant flag as a function of Services.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

object MerchantLookup : (Services) -> Boolean {
    override fun invoke(services: Services) = services.cachedIsMerchant
}
