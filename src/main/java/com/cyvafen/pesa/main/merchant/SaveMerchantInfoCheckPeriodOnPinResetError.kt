package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Clears the saved merchant info check period after a merchant PIN reset check error
 *
 */
internal object SaveMerchantInfoCheckPeriodOnPinResetError : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Saves the same value as the merchant info error path writes.
        services.preferences.saveMerchantInfoCheckPeriod("")
    }
}
