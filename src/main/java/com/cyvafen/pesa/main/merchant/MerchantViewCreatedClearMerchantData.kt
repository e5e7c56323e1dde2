/*
 * Clears stored merchant state in preferences: the merchant and bank-settlement-exists flags
 * become false, while notification info and settlement option become empty strings.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantViewCreatedClearMerchantData : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveIsMerchant(false)
        services.preferences.saveMerchantNotificationInfo("")
        services.preferences.saveBankSettlementOption("")
        services.preferences.saveIsBankSettlementExist(false)
    }
}
