/*
 * Writes false as the merchant registered flag into the preferences held by Services.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Clear Merchant registration status flag
 */
internal object UnsetIsMerchantRegistered : (Services) -> Unit{
    override fun invoke(services: Services) {
        services.preferences.saveIsMerchantRegistered(false)
    }

}
