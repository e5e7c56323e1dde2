/*
 * Logs a favorites-screen payment event through the analytics config in Services, combining the
 * fragment's context and ImeiGetter result with the stored msisdn and a preformatted date.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

private class FavoriteAnalyticsLogger(
    private val fragment: BillPayFragment,
    private val formattedDate: String
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // An ImeiGetter null becomes an empty string, and requireContext throws if the fragment is
        // detached.
        val gaConfig = services.gAConfig
        gaConfig.logEventTrigger(
            fragment.fromServices(ImeiGetter).orEmpty(),
            formattedDate,
            fragment.requireContext(),
            services.preferences.retrieveMsisdn(),
            "Favorites Screen", "Favorites Screen", "Payment"
        )
    }
}
