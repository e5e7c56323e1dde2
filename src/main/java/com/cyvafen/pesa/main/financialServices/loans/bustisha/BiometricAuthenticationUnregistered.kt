/*
 * Returns true while the stored Bustisha registration preference is false, and false once it is
 * set.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services

internal object BiometricAuthenticationUnregistered : (Services) -> Boolean {
    override fun invoke(services: Services) : Boolean {
        return !services.preferences.retrieveIsRegisterBustisha()
    }
}
