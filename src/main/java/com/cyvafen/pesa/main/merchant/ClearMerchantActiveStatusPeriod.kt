package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Clear user Merchant Active period status
 */
internal object ClearMerchantActiveStatusPeriod : (Services) -> Unit{
    /**
     * Stores an empty string, the same value ClearActiveStatusPeriodFromEntity writes.
     */
    override fun invoke(services: Services) {
        services.preferences.saveMerchantActiveStatusPeriod("")
    }

}
