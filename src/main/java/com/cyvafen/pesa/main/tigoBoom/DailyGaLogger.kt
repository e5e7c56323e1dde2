/*
 * Sends a "Bundle Daily List" / "Buy Bundle" analytics event through gAConfig. It passes the IMEI
 * from DailyGaLoggerImei, the date given at construction, the fragment's context and the stored
 * MSISDN.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

internal class DailyGaLogger(
    private val fragment: TigoBoomBuyBundleFragment,
    private val formattedDate: String,
) : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        // requireContext throws IllegalStateException if the fragment is not attached when this
        // runs.
        services.gAConfig.logEventTrigger(
            fragment.fromServices(DailyGaLoggerImei),
            formattedDate,
            fragment.requireContext(),
            services.preferences.retrieveMsisdn(),
            "Bundle Daily List",
            "Bundle Daily List",
            "Buy Bundle"
        )
    }
}
