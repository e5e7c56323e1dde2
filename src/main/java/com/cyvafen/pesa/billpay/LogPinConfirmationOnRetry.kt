/*
 * Logs the same government PIN confirmation event as LogPinConfirmationOnPay, with identical
 * screen, CTA and feature labels, but reads the IMEI through RetrieveImeiForLog.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

private class LogPinConfirmationOnRetry(
    private val payment: BillPayGovermentPayment,
    private val formattedDate: String
) : (Services) -> Unit {

    override fun invoke(service: Services) {

        // formattedDate is sent exactly as given, so the caller fixes its format before
        // construction.
        service.gAConfig.logEventTrigger(
            adid = payment.fromServices(RetrieveImeiForLog),
            timestamp = formattedDate,
            context = payment.requireContext(),
            phoneNumber = service.preferences.retrieveMsisdn(),
            screenDetails = "Government PIN Confirmation",
            ctaEvent = "Government PIN Confirmation",
            premierFeature = "Payment"
        )
    }
}
