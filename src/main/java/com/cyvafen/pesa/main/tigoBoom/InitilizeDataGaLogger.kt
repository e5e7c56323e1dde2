package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

class InitilizeDataGaLogger(private val fragment: TigoBoomBuyBundleFragment, private val formattedDate: String) : (Services) -> Unit {
    override fun invoke(s: Services) {
        // requireContext throws if the fragment is detached, so invoke only while attached.
        s.gAConfig.logEventTrigger(fragment.fromServices(InitilizeDataImei), formattedDate, fragment.requireContext(), s.preferences.retrieveMsisdn(), "Bundle Monthly List", "Bundle Monthly List", "Buy Bundle")
    }
}
