/*
 * Runs the same test as BiometricAuthenticationUnregistered, returning true only while the
 * Bustisha registration preference is false.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services

internal object BiometricAuthenticationUnregisteredCheck : (Services) -> Boolean {
    override fun invoke(services: Services) : Boolean {
        return !services.preferences.retrieveIsRegisterBustisha()
    }
}
