/*
 * Returns the cached initiator's name, or an empty string when the initiator or its name is null.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services

object GoToInitiatorName : (Services) -> String {
    override fun invoke(services: Services) =
        services.getCachedCorporateExpenseInitiator?.initiatorName ?: ""
}
