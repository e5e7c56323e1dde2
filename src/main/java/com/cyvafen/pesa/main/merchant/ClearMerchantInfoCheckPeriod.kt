package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Clears the saved Merchant info check period
 * @see Services
 */
internal object ClearMerchantInfoCheckPeriod : (Services) -> Unit {
    /**
     * Stores an empty string in preferences instead of removing the entry.
     */
    override fun invoke(services: Services) {
        services.preferences.saveMerchantInfoCheckPeriod("")
    }
}
