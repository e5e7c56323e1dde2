/*
 * Function object that returns services.getKibubuAmount, a nullable String, as is.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services

internal object KibubuAmountSelector : (Services) -> String? {
    override fun invoke(services: Services) = services.getKibubuAmount
}
