/*
 * Logs a Top Up Another Phone event through gaConfig, using the IMEI from
 * ImeiForAnotherPhoneAnalytics, the stored MSISDN and a date string fixed at construction.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.fromServices

internal class LogTopUpAnotherPhoneEvent(
    private val fragment: TopUpFragment,
    private val formattedDate: String
) : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        with(services) {
            // requireContext throws unless the fragment is attached, so invoke this only while it
            // is.
            gaConfig.logEventTrigger(
                fragment.fromServices(ImeiForAnotherPhoneAnalytics),
                formattedDate,
                fragment.requireContext(),
                preferences.retrieveMsisdn(),
                "Top Up Another Phone",
                "Top Up Another Phone",
                "Top Up"
            )
        }
    }
}
