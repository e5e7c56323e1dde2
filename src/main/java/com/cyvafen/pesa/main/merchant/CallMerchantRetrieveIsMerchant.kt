/*
 * Returns the stored is-merchant flag as a nullable Boolean straight from services.preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object CallMerchantRetrieveIsMerchant : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.preferences.retrieveIsMerchant()
    }
}
