/*
 * Writes true to the merchant flag in preferences, while SetIsMerchantFalse writes false.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object SetIsMerchantTrue : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsMerchant(true)
    }
}
