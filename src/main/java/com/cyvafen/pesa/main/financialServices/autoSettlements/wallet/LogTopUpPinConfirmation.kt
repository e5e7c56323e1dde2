/*
 * Logs a top-up PIN confirmation analytics event through gAConfig.logEventTrigger. It uses the
 * IMEI fetched through the fragment and the MSISDN from preferences, together with the fragment's
 * context and the supplied date. The event has fixed labels under the "Top Up" category.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices
import kotlin.jvm.internal.Lambda

internal class LogTopUpPinConfirmation(
    private val fragment: AutoSettlementLinkWalletConfirmationFragment,
    private val formattedDate: String
) : Lambda<Unit>(1), Function1<Services, Unit> {

    override fun invoke(services: Services) {
        services.run {
            // Call this only while the fragment is attached, since requireContext throws
            // IllegalStateException when it has no context.
            gAConfig.logEventTrigger(
                fragment.fromServices(TopUpPinConfirmationImei),
                formattedDate,
                fragment.requireContext(),
                preferences.retrieveMsisdn(),
                "Top Up PIN Confirmation",
                "Top Up PIN Confirmation",
                "Top Up"
            )
        }
    }
}
