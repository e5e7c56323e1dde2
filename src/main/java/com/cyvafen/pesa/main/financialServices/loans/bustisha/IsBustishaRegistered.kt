/*
 * True when the cached Services flag is set; otherwise falls back to the stored registration
 * preference.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services

internal object IsBustishaRegistered : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.getCachedIsRegisteredBustisha || services.preferences.retrieveIsRegisterBustisha()
    }
}
