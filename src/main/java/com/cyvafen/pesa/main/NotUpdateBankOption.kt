/*
 * Gives true unless the stored bank settlement option equals "UPDATE_BANK" with case ignored, so
 * "update_bank" also gives false.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object NotUpdateBankOption : (Services) -> Boolean {
    override fun invoke(services: Services) =
        !services.preferences.retrieveBankSettlementOption().equals("UPDATE_BANK", true)
}
