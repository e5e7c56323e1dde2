/*
 * Captures a JSON string at construction and writes it to preferences when invoked, even when that
 * string is null.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal class SaveNotificationInfo (private val jsonStr: String?) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantNotificationInfo(jsonStr)
    }
}
