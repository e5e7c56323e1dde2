/*
 * Logs the Masterpass PIN confirmation to gaConfig with the IMEI, formatted date, context, stored
 * MSISDN, two identical labels and the Payment category.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

class MasterpassPinConfirmationEvent(
    private val fragment: MoneyTransferFragment,
    private val formattedDate: String
) : (Services) -> Unit {
    /**
     * requireContext throws if the fragment is detached, so call only while attached.
     */
    override fun invoke(services: Services) = services
        .gaConfig
        .logEventTrigger(
            fragment.fromServices(RetrieveImeiForMasterpass),
            formattedDate,
            fragment.requireContext(),
            services.preferences.retrieveMsisdn(),
            "Masterpass PIN Confirmation",
            "Masterpass PIN Confirmation",
            "Payment"
        )
}
