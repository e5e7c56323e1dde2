/*
 * Saves the auto-settlement response's status in preferences as the accepted flag.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlements

class AutoSettlementAcceptedSave (private val settlement: ResponseAutoSettlements) : (Services) -> Unit {

    override fun invoke(services: Services) {
        // A null status is stored as an empty string.
        services.preferences.saveIsAutoSettlementAccepted(settlement.status ?: "")
    }
}
