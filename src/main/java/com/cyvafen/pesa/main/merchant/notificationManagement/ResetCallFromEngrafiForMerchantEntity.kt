/*
 * Sets cachedcallfromEngrafi on Services back to false, the same write as the other two Engrafi
 * reset objects.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object ResetCallFromEngrafiForMerchantEntity : (Services) -> Unit  {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi= false
    }
}
