/*
 * Writes false to the merchant flag in preferences, while SetIsMerchantTrue writes true.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object SetIsMerchantFalse : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsMerchant(false)
    }
}
