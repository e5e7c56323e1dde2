/*
 * Returns the merchant flag stored in user preferences, as a reusable selector function.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object IsMerchantSelector : (Services) -> Boolean{
    override fun invoke(services: Services): Boolean{
        return services.preferences.retrieveIsMerchant()
    }

}
