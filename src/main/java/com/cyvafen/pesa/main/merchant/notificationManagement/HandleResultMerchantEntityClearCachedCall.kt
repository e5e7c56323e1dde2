/*
 * Clears the cachedcallfromEngrafi flag on the given services by setting it to false, and changes
 * nothing else.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object HandleResultMerchantEntityClearCachedCall :
    (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedcallfromEngrafi = false
    }
}
