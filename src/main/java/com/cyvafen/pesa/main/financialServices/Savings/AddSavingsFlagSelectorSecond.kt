/*
 * Function object that returns services.getIsAddSavings unchanged, null included, as an Int.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services

internal object AddSavingsFlagSelectorSecond : (Services) -> Int? {
    override fun invoke(services: Services) = services.getIsAddSavings
}
