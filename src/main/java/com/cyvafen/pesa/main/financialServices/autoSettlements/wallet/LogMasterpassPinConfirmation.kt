/*
 * Logs a Masterpass PIN confirmation analytics event through gAConfig.logEventTrigger. It combines
 * the IMEI fetched through the fragment and the stored MSISDN with the fragment's context and the
 * supplied date. The event carries fixed labels under the "Payment" category.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices
import kotlin.jvm.internal.Lambda

internal class LogMasterpassPinConfirmation(
    private val fragment: AutoSettlementLinkWalletConfirmationFragment,
    private val formattedDate: String
) : Lambda<Unit>(1), Function1<Services, Unit> {

    override fun invoke(services: Services) {
        services.run {
            // The fragment must be attached when this runs, because requireContext throws
            // IllegalStateException otherwise.
            gAConfig.logEventTrigger(
                fragment.fromServices(MasterpassPinConfirmationImei),
                formattedDate,
                fragment.requireContext(),
                preferences.retrieveMsisdn(),
                "Masterpass PIN Confirmation",
                "Masterpass PIN Confirmation",
                "Payment"
            )
        }
    }
}
