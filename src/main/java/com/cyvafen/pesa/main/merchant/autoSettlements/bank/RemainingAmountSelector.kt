/*
 * Reads the remaining auto-settlement amount stored in preferences and converts it with toInt()
 * for callers.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.bank

import com.cyvafen.pesa.Services

internal object RemainingAmountSelector : (Services) -> Int {

    override fun invoke(services: Services): Int {
        return services.preferences.retrieveAutoSettlementRemainingAmount().toInt()
    }

}
