package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Clears the saved merchant info check period after a merchant info error
 *
 */
internal object SaveMerchantInfoCheckPeriodOnError : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Saves the same value as SaveMerchantInfoCheckPeriodOnPinResetError does.
        services.preferences.saveMerchantInfoCheckPeriod("")
    }
}
