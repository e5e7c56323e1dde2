/*
 * Logs a Top Up My Phone event through gaConfig, using the IMEI from ImeiForAnalytics, the stored
 * MSISDN and a date string fixed at construction.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.fromServices

internal class LogTopUpMyPhoneEvent(
    private val fragment: TopUpFragment,
    private val formattedDate: String
) : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        with(services) {
            // requireContext throws unless the fragment is attached, so call this only while it
            // is.
            gaConfig.logEventTrigger(
                fragment.fromServices(ImeiForAnalytics),
                formattedDate,
                fragment.requireContext(),
                preferences.retrieveMsisdn(),
                "Top Up My Phone",
                "Top Up My Phone",
                "Top Up"
            )
        }
    }
}
