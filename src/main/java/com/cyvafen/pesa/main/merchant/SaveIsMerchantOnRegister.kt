package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Sets user as merchant
 * This action is triggered when the merchant registration succeeds
 *
 * @return  Unit
 */
internal object SaveIsMerchantOnRegister : (Services) -> Unit {
    /**
     * This action only writes true; it never clears the merchant flag.
     */
    override fun invoke(services: Services) = services.preferences.saveIsMerchant(true)
}
