/*
 * Logs a "Government PIN Confirmation" payment event through gaConfig when invoked with Services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

internal class LogGovernmentPinConfirmation(
    private val payment: BillPayGovermentManualPayment,
    private val formattedDate: String
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // The first argument is ServiceStringLookup resolved for the payment, followed by the
        // date, the payment's context and the stored MSISDN.
        services.gaConfig.logEventTrigger(
            payment.fromServices(ServiceStringLookup), formattedDate, payment.requireContext(),
            services.preferences.retrieveMsisdn(), "Government PIN Confirmation", "Government PIN Confirmation",
            "Payment"
        )
    }
}
