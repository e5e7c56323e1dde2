/*
 * Returns the cached selected merchant notification mode string, the value the header and
 * description lookups test.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object OnViewCreatedSelectedMerchantNotification : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedSelectedMerchantNotification
    }
}
