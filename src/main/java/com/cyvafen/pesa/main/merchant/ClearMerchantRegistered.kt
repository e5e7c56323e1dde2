/*
 * Stores false as the merchant-registered flag in the services' preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object ClearMerchantRegistered : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveIsMerchantRegistered(false)
}
