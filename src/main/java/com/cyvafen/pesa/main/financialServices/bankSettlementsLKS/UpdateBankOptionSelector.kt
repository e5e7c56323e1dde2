/*
 * True only when the stored bank settlement option equals "UPDATE_BANK"; any other value,
 * including null, gives false.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services

object UpdateBankOptionSelector : (Services) -> Boolean {
    override fun invoke(services: Services)
            = services.preferences.retrieveBankSettlementOption() == "UPDATE_BANK"
}
