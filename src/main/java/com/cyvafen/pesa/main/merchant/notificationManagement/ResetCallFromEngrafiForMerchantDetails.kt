/*
 * Clears the cachedcallfromEngrafi flag on the shared Services object by setting it to false.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object ResetCallFromEngrafiForMerchantDetails : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi= false
    }
}
