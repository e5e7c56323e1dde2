/*
 * Returns the stored merchant flag, the same read MerchantFlagReader performs.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object MerchantStatusReader : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? =
        services.preferences.retrieveIsMerchant()
}
