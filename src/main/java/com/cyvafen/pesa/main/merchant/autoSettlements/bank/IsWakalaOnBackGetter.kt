/*
 * Returns the IsWakala flag from Services, reading the same property as IsWakalaGetter.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

internal object IsWakalaOnBackGetter : (Services) -> Boolean? {

    override fun invoke(services: Services): Boolean? {
        return services.getIsWakala
    }
}
