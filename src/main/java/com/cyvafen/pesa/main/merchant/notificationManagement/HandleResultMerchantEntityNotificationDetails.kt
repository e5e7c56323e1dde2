/*
 * Returns the contact details that the services cache as getCachedAddNotificationDetails. The
 * value may be null, which matches the nullable input that
 * HandleResultMerchantEntitySuccessMessage takes.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails

internal object HandleResultMerchantEntityNotificationDetails :
    (Services) -> EntityContactDetails? {
    override fun invoke(services: Services) : EntityContactDetails? {
        return services.getCachedAddNotificationDetails
    }
}
