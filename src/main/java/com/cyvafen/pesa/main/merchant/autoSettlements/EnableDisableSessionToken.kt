/*
 * Returns the merchant session token held in preferences, taking Services so that it fits callers
 * expecting a function value.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.Services

internal object EnableDisableSessionToken : (Services) -> String {
    override fun invoke(services: Services) =
        services.preferences.retrieveMerchantSessionToken()
}
