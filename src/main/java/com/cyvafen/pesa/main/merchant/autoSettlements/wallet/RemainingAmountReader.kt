/*
 * Reads the stored auto-settlement remaining amount from preferences and converts it to an Int
 * with toInt.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements.wallet

import com.cyvafen.pesa.Services

object RemainingAmountReader: Function1<Services, Int> {
    override operator fun invoke(services: Services) = services.preferences.retrieveAutoSettlementRemainingAmount().toInt()
}
