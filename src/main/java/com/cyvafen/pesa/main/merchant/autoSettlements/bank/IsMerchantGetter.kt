/*
 * Returns the merchant flag read from Services, passing null through when the value is unknown.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

internal object IsMerchantGetter : (Services) -> Boolean? {

    override fun invoke(services: Services): Boolean? {
        return services.getIsMerchant
    }
}
