/*
 * Returns the stored Bustisha registration flag unchanged, the opposite of
 * BiometricAuthNotRegistered.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services

object IsRegisterBustishaCheck : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        services.preferences.retrieveIsRegisterBustisha()
}
