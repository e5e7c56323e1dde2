package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Sets merchant flag stored in the user's SharedPreferences, overwrites it
 * This action is triggered on the merchant PIN reset check response
 *
 * @return  Unit
 */
internal object SaveIsMerchantOnPinReset : (Services) -> Unit {
    /**
     * Always writes true, the same as SaveIsMerchantOnRegister does.
     */
    override fun invoke(services: Services) = services.preferences.saveIsMerchant(true)
}
