/*
 * Logs a "Check Airtime Balance" analytics event for the buy-bundle screen through the gaConfig
 * extension on Services, passing the IMEI (read via the fragment), the supplied date string, the
 * fragment's context and the stored MSISDN.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

internal class UpdateBalanceLogEvent(private val fragment: NewBuyBundleFragment, private val formattedDate: String) :
    (Services) -> Unit {
    override fun invoke(services: Services) {
        // requireContext throws IllegalStateException if the fragment is not attached, so invoke
        // this only while it is attached.
        services.gaConfig.logEventTrigger(
            fragment.fromServices(UpdateBalanceGetImei), formattedDate, fragment.requireContext(),
            services.preferences.retrieveMsisdn(), "Check Airtime Balance",
            "Check Airtime Balance", "Buy Bundle"
        )
    }
}
