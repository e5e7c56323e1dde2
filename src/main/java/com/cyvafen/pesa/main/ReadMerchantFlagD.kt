/*
 * Returns the stored is-merchant flag as is, the same read ReadMerchantFlag makes.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object ReadMerchantFlagD : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.preferences.retrieveIsMerchant()
    }
}
