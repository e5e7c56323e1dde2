/*
 * Logs the same "Government PIN Confirmation" payment event through gaConfig, led by a different
 * first value.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

internal class LogGovernmentPinConfirmationImei (
      private val payment: BillPayGovermentManualPayment,
      private val formattedDate: String
) : (Services) -> Unit {
    override fun invoke(services: Services) {
          // Here the first argument comes from ImeiLookup resolved for the payment; the date,
          // context, MSISDN and labels match the other logger.
          services.gaConfig.logEventTrigger(
                payment.fromServices(ImeiLookup), formattedDate, payment.requireContext(),
                services.preferences.retrieveMsisdn(), "Government PIN Confirmation", "Government PIN Confirmation",
                "Payment"
          )
    }
}
