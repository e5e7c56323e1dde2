/*
 * Returns the cached add-notification contact details from Services, the same source
 * OnViewCreatedNotificationDetails reads.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails

internal object UpdateContactDetailsNotificationDetails : (Services) -> EntityContactDetails {
    override fun invoke(services: Services): EntityContactDetails {
        return services.getCachedAddNotificationDetails
    }
}
