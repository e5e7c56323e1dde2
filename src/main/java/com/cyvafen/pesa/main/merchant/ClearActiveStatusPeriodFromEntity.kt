package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Clear user Merchant Active period status
 */
internal object ClearActiveStatusPeriodFromEntity : (Services) -> Unit {
    /**
     * Same write as ClearMerchantActiveStatusPeriod: the period becomes an empty string.
     */
    override fun invoke(services: Services) {
        services.preferences.saveMerchantActiveStatusPeriod("")
    }
}
