package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Saves the merchant info check period as '' (empty string)
 */
internal object ClearMerchantInfoCheckPeriod : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Overwrites any earlier period. Calling it again gives the same result.
        services.preferences.saveMerchantInfoCheckPeriod("")
    }
}
