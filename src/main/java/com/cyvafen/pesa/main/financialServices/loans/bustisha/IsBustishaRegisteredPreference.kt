/*
 * Reads the Bustisha registration flag from preferences alone, without consulting the cached value
 * on Services.
 */
package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services

internal object IsBustishaRegisteredPreference : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveIsRegisterBustisha()
    }
}
