/*
 * Sends one analytics event for government PIN confirmation through gAConfig, tagged with the
 * stored MSISDN and the timestamp string given to the constructor.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

private class LogPinConfirmationOnPay(
    private val payment: BillPayGovermentPayment,
    private val formattedDate: String
) : (Services) -> Unit {

    override fun invoke(service: Services) {

        // The adid argument receives the stored IMEI, read through RetrieveImeiForPin, not an
        // advertising ID.
        service.gAConfig.logEventTrigger(
            adid = payment.fromServices(RetrieveImeiForPin),
            timestamp = formattedDate,
            context = payment.requireContext(),
            phoneNumber = service.preferences.retrieveMsisdn(),
            screenDetails = "Government PIN Confirmation",
            ctaEvent = "Government PIN Confirmation",
            premierFeature = "Payment"
        )
    }
}
