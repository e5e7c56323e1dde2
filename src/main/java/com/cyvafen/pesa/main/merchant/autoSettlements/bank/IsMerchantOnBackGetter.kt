/*
 * Returns the merchant flag from Services, reading the same property as IsMerchantGetter.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

internal object IsMerchantOnBackGetter : (Services) -> Boolean? {

    override fun invoke(services: Services): Boolean? {
        return services.getIsMerchant
    }
}
