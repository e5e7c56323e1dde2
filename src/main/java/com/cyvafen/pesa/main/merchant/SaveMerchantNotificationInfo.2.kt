package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Stores the JSON text as given; it is not parsed or validated here.
 */
internal class SaveMerchantNotificationInfo(private val jsonStr: String) : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveMerchantNotificationInfo(jsonStr)
}
