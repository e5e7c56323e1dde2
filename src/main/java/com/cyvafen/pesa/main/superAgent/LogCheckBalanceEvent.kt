/*
 * Logs a Check Balance analytics event through gAConfig. The event carries the stored IMEI and
 * MSISDN, the given date and the fragment's context. The fragment must be attached, because
 * requireContext throws otherwise.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

internal class LogCheckBalanceEvent(private val fragment: SuperAgentFragment, private val formattedDate: String) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.gAConfig.logEventTrigger(
            fragment.fromServices(RetrieveImei),
            formattedDate, fragment.requireContext(), services.preferences.retrieveMsisdn(),
            "Check Balance",
            "Check Balance",
            "Tigo Pesa"
        )
    }
}
