/*
 * Returns the negation of the stored Bustisha registration flag, so true means not registered yet.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services

object BiometricAuthNotRegisteredAlt : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean =
        !services.preferences.retrieveIsRegisterBustisha()
}
