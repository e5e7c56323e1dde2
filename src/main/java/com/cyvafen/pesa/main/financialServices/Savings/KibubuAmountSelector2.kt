/*
 * Function object that reads the same nullable String, services.getKibubuAmount, as
 * KibubuAmountSelector.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services

internal object KibubuAmountSelector2 : (Services) -> String? {
    override fun invoke(services: Services) = services.getKibubuAmount
}
