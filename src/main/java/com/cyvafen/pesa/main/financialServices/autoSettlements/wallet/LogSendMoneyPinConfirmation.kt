package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices
import kotlin.jvm.internal.Lambda

internal class LogSendMoneyPinConfirmation(
    private val fragment: AutoSettlementLinkWalletConfirmationFragment,
    private val formattedDate: String
) : Lambda<Unit>(1), Function1<Services, Unit> {

    override fun invoke(services: Services) {
        services.run {
            // The IMEI is fetched through the fragment, while the MSISDN comes from the services'
            // preferences; both read the same stored values. requireContext needs an attached
            // fragment.
            gAConfig.logEventTrigger(
                fragment.fromServices(SendMoneyPinConfirmationImei),
                formattedDate,
                fragment.requireContext(),
                preferences.retrieveMsisdn(),
                "Send Money PIN Confirmation",
                "Send Money PIN Confirmation",
                "Send Money"
            )
        }
    }
}
