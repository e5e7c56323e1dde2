package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Saves an empty Merchant notification within local cache
 * @see Services
 */
internal object EmptyMerchantNotificationInfo : (Services) -> Unit {
    /**
     * Stores an empty string, not null as ClearMerchantNotificationInfo does.
     */
    override fun invoke(services: Services) {
        services.preferences.saveMerchantNotificationInfo("")
    }
}
