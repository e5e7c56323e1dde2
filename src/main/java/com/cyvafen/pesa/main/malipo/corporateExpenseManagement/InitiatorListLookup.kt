/*
 * Returns the cached expense initiator list from Services; the result may be null.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseInitiator

object InitiatorListLookup : (Services) -> List<ResponseExpenseInitiator>? {
    override fun invoke(services: Services) = services.getCachedExpenseInitaitorList
}
