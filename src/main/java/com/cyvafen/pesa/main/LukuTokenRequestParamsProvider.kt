/*
 * Assembles LukuTokenRequestParameters from the transaction id fixed at construction and the
 * merchant session token read from preferences. It also adds the stored merchant notification
 * info, after passing it through getMerchantNotificationInfo. Both stored values are read again on
 * every invoke, so a provider kept across calls picks up later changes to preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.LukuTokenRequestParameters
import com.cyvafen.pesa.getMerchantNotificationInfo

internal class LukuTokenRequestParamsProvider(val transactionID: String) :
    (Services) -> LukuTokenRequestParameters {

    override fun invoke(services: Services): LukuTokenRequestParameters {
        val token = services.preferences.retrieveMerchantSessionToken()
        val notificationInfo =
            getMerchantNotificationInfo(services.preferences.retrieveMerchantNotificationInfo())
        return LukuTokenRequestParameters(token, transactionID, notificationInfo)
    }
}
