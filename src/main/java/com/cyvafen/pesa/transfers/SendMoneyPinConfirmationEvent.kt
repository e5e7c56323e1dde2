/*
 * Logs the Send Money PIN confirmation to gaConfig with the IMEI, formatted date, context, stored
 * MSISDN, two identical labels and the Send Money category.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

class SendMoneyPinConfirmationEvent(
    private val fragment: MoneyTransferFragment,
    private val formattedDate: String
) : (Services) -> Unit {
    /**
     * requireContext throws if the fragment is detached, so invoke only while attached.
     */
    override fun invoke(services: Services) = services
        .gaConfig
        .logEventTrigger(
            fragment.fromServices(RetrieveImeiForSendMoney),
            formattedDate,
            fragment.requireContext(),
            services.preferences.retrieveMsisdn(),
            "Send Money PIN Confirmation",
            "Send Money PIN Confirmation",
            "Send Money"
        )
}
