/*
 * Reports the merchant flag that is stored in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object VcListMerchantCheck: (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {

        return services.preferences.retrieveIsMerchant()
    }
}
