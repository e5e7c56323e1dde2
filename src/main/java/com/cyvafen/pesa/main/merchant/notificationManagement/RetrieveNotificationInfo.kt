/*
 * Reads the saved merchant notification info from preferences on each call; the returned String
 * may be null.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object RetrieveNotificationInfo : (Services) -> String? {
    override fun invoke(services: Services) = services.preferences.retrieveMerchantNotificationInfo()
}
