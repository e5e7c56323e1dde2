/*
 * Marks the user as a merchant by saving true through services.preferences.saveIsMerchant.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object ApiRegisterMerchantSaveIsMerchant : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsMerchant(true)
    }
}
