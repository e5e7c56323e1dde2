/*
 * Logs a cash-out PIN confirmation analytics event through gAConfig.logEventTrigger. It builds the
 * event from the IMEI fetched via the fragment and the MSISDN from preferences. It also passes the
 * fragment's context, the supplied date and fixed labels under the "Cash Out" category.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices
import kotlin.jvm.internal.Lambda

internal class LogCashOutPinConfirmation(
    private val fragment: AutoSettlementLinkWalletConfirmationFragment,
    private val formattedDate: String
) : Lambda<Unit>(1), Function1<Services, Unit> {

    override fun invoke(services: Services) {
        services.run {
            // requireContext throws IllegalStateException if the fragment is not attached, so
            // invoke only while it is attached.
            gAConfig.logEventTrigger(
                fragment.fromServices(CashOutPinConfirmationImei),
                formattedDate,
                fragment.requireContext(),
                preferences.retrieveMsisdn(),
                "Cash Out PIN Confirmation",
                "Cash Out PIN Confirmation",
                "Cash Out"
            )
        }
    }
}
