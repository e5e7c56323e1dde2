package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Clears Merchant notification from local cache
 * @see Services
 */
internal object ClearMerchantNotificationInfo : (Services) -> Unit {
    /**
     * Stores null, a different state from the empty string EmptyMerchantNotificationInfo writes.
     */
    override fun invoke(services: Services) {
        services.preferences.saveMerchantNotificationInfo(null)
    }
}
