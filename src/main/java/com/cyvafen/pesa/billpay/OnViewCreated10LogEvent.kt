/*
 * When invoked with Services, logs a Payment analytics event for the government PIN confirmation
 * screen, using the payment and a date string fixed at construction.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

class OnViewCreated10LogEvent(
    private val payment: EGovernmentManualPayment,
    private val formattedDate: String
) : (Services) -> Unit {
    
    override fun invoke(services: Services) {
        // The IMEI is resolved through payment.fromServices with OnViewCreated10ImeiProvider, and
        // the MSISDN comes from preferences.
        services.GAConfig.logEventTrigger(
            payment.fromServices(OnViewCreated10ImeiProvider),
            formattedDate,
            payment.requireContext(),
            services.preferences.retrieveMsisdn(),
            "Government PIN Confirmation",
            "Government PIN Confirmation",
            "Payment"
        )
    }
}
