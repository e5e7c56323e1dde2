/*
 * Returns the cached range for the paid-by amount in corporate expenses; the !! throws when it is
 * null.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange

object PayByAmountValidationLookup : (Services) -> ValidAmountRange {
    override fun invoke(services: Services) =
        services.getCachedParameters.corporateExpensePaidByAmount!!
}
