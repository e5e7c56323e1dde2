/*
 * Reads the merchant MSISDN from preferences on every call and returns it as a non-null String.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services

internal object RetrieveMerchantMsisdn : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveMerchantMsisdn()
}
