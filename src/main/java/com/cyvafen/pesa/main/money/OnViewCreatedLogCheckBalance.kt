/*
 * Logs a gAConfig event built from the stored IMEI, the date string given at construction, the
 * fragment's context, the stored MSISDN and three fixed label strings. The fragment must be
 * attached, because requireContext throws otherwise.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

class OnViewCreatedLogCheckBalance(
    private val fragment: MoneyFragment,
    private val formattedDate: String,
) : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.gAConfig.logEventTrigger(
            fragment.fromServices(OnViewCreatedImei),
            formattedDate,
            fragment.requireContext(),
            services.preferences.retrieveMsisdn(),
            "Check Balance",
            "Check Balance",
            "Tigo Pesa"
        )
    }
}
