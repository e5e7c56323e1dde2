package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Stores an empty string, unlike ClearMerchantNotificationInfo, which stores null.
 */
internal object ResetMerchantNotificationInfo : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveMerchantNotificationInfo("")

}
