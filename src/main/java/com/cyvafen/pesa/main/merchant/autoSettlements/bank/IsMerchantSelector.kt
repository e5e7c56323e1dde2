/*
 * Reads the stored merchant flag from the preferences held by Services, giving a non-null Boolean.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

internal object IsMerchantSelector : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveIsMerchant()
    }

}
