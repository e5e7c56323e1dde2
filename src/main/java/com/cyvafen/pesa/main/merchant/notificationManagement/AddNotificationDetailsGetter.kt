/*
 * Returns the contact details cached on Services through getCachedAddNotificationDetails, as a
 * function that takes Services.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails

internal object AddNotificationDetailsGetter : (Services) -> EntityContactDetails {
    override fun invoke(services: Services): EntityContactDetails {
        return services.getCachedAddNotificationDetails
    }
}
