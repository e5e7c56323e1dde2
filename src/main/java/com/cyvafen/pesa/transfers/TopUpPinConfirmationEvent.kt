/*
 * Logs the Top Up PIN confirmation to gaConfig with the IMEI, formatted date, context, stored
 * MSISDN, two identical labels and the Top Up category.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

class TopUpPinConfirmationEvent(
    private val fragment: MoneyTransferFragment,
    private val formattedDate: String
) : (Services) -> Unit {
    /**
     * requireContext throws when the fragment is detached, so call only while attached.
     */
    override fun invoke(services: Services) = services
        .gaConfig
        .logEventTrigger(
            fragment.fromServices(RetrieveImeiForTopUp),
            formattedDate,
            fragment.requireContext(),
            services.preferences.retrieveMsisdn(),
            "Top Up PIN Confirmation",
            "Top Up PIN Confirmation",
            "Top Up"
        )
}
