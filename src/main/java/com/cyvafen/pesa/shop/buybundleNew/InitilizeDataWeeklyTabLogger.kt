/*
 * Sends an analytics event for the weekly bundle list, using the fragment's IMEI lookup, the given
 * date, the fragment's context and the stored MSISDN.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

internal class InitilizeDataWeeklyTabLogger(
    private val fragment: NewBuyBundleFragment,
    private val formattedDate: String
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.gaConfig.logEventTrigger(
            fragment.fromServices(InitilizeDataWeeklyImeiProvider),
            formattedDate,
            fragment.requireContext(),
            services.preferences.retrieveMsisdn(),
            "Bundle Weekly List", "Bundle Weekly List", "Buy Bundle"
        )
    }
}
