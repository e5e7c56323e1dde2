/*
 * Function object that returns the nullable Int held in services.getIsAddSavings.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services

internal object AddSavingsFlagSelector : (Services) -> Int? {
    override fun invoke(services: Services) = services.getIsAddSavings
}
