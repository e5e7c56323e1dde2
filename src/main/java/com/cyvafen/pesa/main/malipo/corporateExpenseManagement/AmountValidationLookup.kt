/*
 * Returns the cached corporate expense amount range; the !! throws NullPointerException if it is
 * null.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

object AmountValidationLookup : (Services) -> ValidAmountRange {
    override fun invoke(services: Services) =
        services.getCachedParameters.corporateExpenseAmount!!
}
