/*
 * Sends an analytics event for the monthly bundle list, using the fragment's IMEI lookup, the
 * given date, the fragment's context and the stored MSISDN.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

internal class InitilizeDataMonthlyTabLogger(
    private val fragment: NewBuyBundleFragment,
    private val formattedDate: String
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.gaConfig.logEventTrigger(
            fragment.fromServices(InitilizeDataMonthlyImeiProvider),
            formattedDate,
            fragment.requireContext(),
            services.preferences.retrieveMsisdn(),
            "Bundle Monthly List", "Bundle Monthly List", "Buy Bundle"
        )
    }
}
