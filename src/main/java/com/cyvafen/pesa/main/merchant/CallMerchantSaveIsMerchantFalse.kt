/*
 * Clears the merchant flag by saving false through services.preferences.saveIsMerchant.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object CallMerchantSaveIsMerchantFalse : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsMerchant(false)
    }
}
