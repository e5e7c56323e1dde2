/*
 * Saves true as the is-merchant flag in preferences when invoked.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object MerchantPinResetSaveIsMerchant : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsMerchant(true)

    }

}
