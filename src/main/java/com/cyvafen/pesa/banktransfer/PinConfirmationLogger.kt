/*
 * Logs a PIN confirmation analytics event for a bank transfer through the gAConfig of Services,
 * combining the IMEI, the given date string, the fragment's context and the stored MSISDN.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

internal class PinConfirmationLogger(
    private val fragment: BankTransferFragment,
    private val formattedDate: String
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // requireContext throws if the fragment is not attached when this runs.
        services.gAConfig.logEventTrigger(
            fragment.fromServices(ImeiRetriever),
            formattedDate,
            fragment.requireContext(),
            services.preferences.retrieveMsisdn(),
            "Transfer to Bank PIN Confirmation",
            "Transfer to Bank PIN Confirmation",
            "Transfer to Bank"
        )
    }
}
