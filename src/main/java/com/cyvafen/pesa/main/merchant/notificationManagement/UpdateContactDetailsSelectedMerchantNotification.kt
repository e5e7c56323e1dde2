/*
 * Returns the cached selected merchant notification mode, the same value
 * OnViewCreatedSelectedMerchantNotification returns.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object UpdateContactDetailsSelectedMerchantNotification : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.getCachedSelectedMerchantNotification
    }
}
