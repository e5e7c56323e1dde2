package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Stores null, unlike ResetMerchantNotificationInfo, which stores an empty string.
 */
internal object ClearMerchantNotificationInfo : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveMerchantNotificationInfo(null)

}
