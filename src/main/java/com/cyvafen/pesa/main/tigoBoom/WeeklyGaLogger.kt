/*
 * Sends a "Bundle Weekly List" / "Buy Bundle" analytics event through gAConfig. It passes the IMEI
 * from WeeklyGaLoggerImei, the date given at construction, the fragment's context and the stored
 * MSISDN.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

internal class WeeklyGaLogger(
    private val fragment: TigoBoomBuyBundleFragment,
    private val formattedDate: String,
) : Function1<Services, Unit> {
    override fun invoke(services: Services) {
        // requireContext throws IllegalStateException if the fragment is detached at call time, so
        // no event is sent.
        services.gAConfig.logEventTrigger(
            fragment.fromServices(WeeklyGaLoggerImei),
            formattedDate,
            fragment.requireContext(),
            services.preferences.retrieveMsisdn(),
            "Bundle Weekly List",
            "Bundle Weekly List",
            "Buy Bundle"
        )
    }
}
