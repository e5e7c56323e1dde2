/*
 * Function object that reads services.getIsAddSavings, the same nullable Int as
 * AddSavingsFlagSelector.
 */
package com.cyvafen.pesa.main.financialServices.Savings

import com.cyvafen.pesa.Services

internal object AddSavingsFlagSelectorFirst : (Services) -> Int? {
    override fun invoke(services: Services) = services.getIsAddSavings
}
