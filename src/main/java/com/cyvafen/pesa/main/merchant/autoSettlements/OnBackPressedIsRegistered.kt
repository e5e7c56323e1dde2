/*
 * Reads the stored auto-settlement registration flag from preferences. The result is nullable, so
 * callers have to handle null as a separate case.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.Services

internal object OnBackPressedIsRegistered : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.preferences.retrieveIsRegisterAutoSettlement()
    }
}
