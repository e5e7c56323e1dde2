/*
 * Overwrites the merchant active status period in the services preferences with an empty string.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object HandleResultsGetMerchantDetailsClearActiveStatus : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMerchantActiveStatusPeriod("")
    }
}
