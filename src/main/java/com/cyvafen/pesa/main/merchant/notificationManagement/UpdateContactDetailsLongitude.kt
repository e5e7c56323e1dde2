/*
 * Reads the stored longitude string from the Services preferences at each call, without parsing
 * it.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object UpdateContactDetailsLongitude : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveLongitude()
    }
}
