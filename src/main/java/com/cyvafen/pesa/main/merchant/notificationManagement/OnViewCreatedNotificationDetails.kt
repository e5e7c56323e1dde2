/*
 * Returns whatever contact details entity Services currently caches as the add-notification
 * details, read at each call.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails

internal object OnViewCreatedNotificationDetails : (Services) -> EntityContactDetails {
    override fun invoke(services: Services): EntityContactDetails {
        return services.getCachedAddNotificationDetails
    }
}
