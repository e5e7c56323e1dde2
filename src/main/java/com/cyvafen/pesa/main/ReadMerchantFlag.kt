/*
 * Returns the stored is-merchant flag from preferences as is, and the flag may be null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ReadMerchantFlag : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.preferences.retrieveIsMerchant()
    }
}
