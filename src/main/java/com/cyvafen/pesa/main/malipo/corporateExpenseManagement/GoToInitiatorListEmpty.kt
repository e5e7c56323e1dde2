/*
 * Returns true only when getCachedExpenseInitaitorList is null; an empty list that is present
 * still returns false.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services

object GoToInitiatorListEmpty : (Services) -> Boolean {

    override fun invoke(services: Services): Boolean {
        return services.getCachedExpenseInitaitorList == null
    }
}
