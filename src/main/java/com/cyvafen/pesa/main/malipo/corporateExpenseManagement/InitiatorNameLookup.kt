/*
 * Returns the cached initiator's name, or null when no initiator is cached, unlike
 * GoToInitiatorName.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services

object InitiatorNameLookup : (Services) -> String? {
    override fun invoke(services: Services) = services.getCachedCorporateExpenseInitiator?.initiatorName
}
