/*
 * Returns the contact details cached on Services; it reads the same property as
 * AddNotificationDetailsGetter, so both give the same value.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails

internal object DeleteAddNotificationDetailsGetter : (Services) -> EntityContactDetails {
    override fun invoke(services: Services): EntityContactDetails {
        return services.getCachedAddNotificationDetails
    }
}
