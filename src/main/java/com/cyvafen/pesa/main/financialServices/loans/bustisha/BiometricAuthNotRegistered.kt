package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services

/**
 * Returns true when user hasn't yet registered (for subscribe)
 */
object BiometricAuthNotRegistered : (Services) -> Boolean {
    /**
     * Negates the stored flag, so true means subscription is still needed.
     */
    override fun invoke(services: Services): Boolean =
        !services.preferences.retrieveIsRegisterBustisha()
}
