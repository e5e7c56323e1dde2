package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Saves String representing Merchant notification within local cache
 * @see Services
 */
internal class SaveMerchantNotificationInfo(private val jsonStr: String?) : (Services) -> Unit{
    /**
     * The JSON string is stored as given; null is passed through unchanged.
     */
    override fun invoke(services: Services) {
            services.preferences.saveMerchantNotificationInfo(jsonStr)
    }

}
