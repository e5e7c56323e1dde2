/*
 * Returns the stored merchant flag from preferences, which may be null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object MerchantFlagReader : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? =
        services.preferences.retrieveIsMerchant()
}
