/*
 * Sets the cached merchant-home-screen flag in the given services to false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object ClearCachedMerchantHomeScreen : (Services) -> Unit {
    override fun invoke(services: Services) =
            services.setCachedIsMerchantHomeScreen(false)
}
