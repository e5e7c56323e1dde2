package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Saves flag the User is Merchant to True within local cache
 *
 * @see Services
 */
internal object SaveIsMerchantTrue : (Services) -> Unit {
    /**
     * Always writes true; this object never sets the flag to false.
     */
    override fun invoke(services: Services) {
        services.preferences.saveIsMerchant(true)
    }
}
