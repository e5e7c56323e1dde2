/*
 * Sets the cachedcallfromEngrafi flag on Services to false, matching the other two Engrafi reset
 * objects.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object ResetCallFromEngrafiOnDestroy : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi= false
    }
}
