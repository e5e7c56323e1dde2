/*
 * Stores the initiator given at construction as the cached corporate expense initiator on
 * Services, replacing any earlier value.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseInitiator

class SetCachedInitiator(private val initiator: ResponseExpenseInitiator) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedCorporateExpenseInitiator = initiator
    }
}
