/*
 * Function object that returns the services' nullable getIsAddSavings value unchanged, null
 * included.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services

internal object BiometricAuthenticationIsAddSavingsSecond : ((Services) -> Int?) {
    override fun invoke(services: Services): Int? = services.getIsAddSavings
}
