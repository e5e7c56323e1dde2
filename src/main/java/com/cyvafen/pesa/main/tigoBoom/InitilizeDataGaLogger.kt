/*
 * Logs a Buy Bundle analytics event for the given fragment and date through gAConfig.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

class InitilizeDataGaLogger(private val fragment: TigoBoomBuyBundleFragment, private val formattedDate: String) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // The IMEI comes from InitilizeDataImei. requireContext throws if the fragment is not
        // attached, so invoke this only while it is.
        services.gAConfig.logEventTrigger(fragment.fromServices(InitilizeDataImei), formattedDate, fragment.requireContext(), services.preferences.retrieveMsisdn(), "Bundle Monthly List", "Bundle Monthly List", "Buy Bundle")
    }
}
