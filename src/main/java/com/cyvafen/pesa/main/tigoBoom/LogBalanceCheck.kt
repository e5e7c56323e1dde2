/*
 * Logs one "Check Airtime Balance" event under "Buy Bundle" through gAConfig, passing the IMEI
 * fetched via ImeiLookup, the given date and the stored MSISDN.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

class LogBalanceCheck(private val fragment: TigoBoomBuyBundleFragment, private val formattedDate : String) : (Services) -> Unit {
    override operator fun invoke( ga: Services) {
        // requireContext throws when the fragment is detached, so invoke this only while it is
        // attached.
        ga.gAConfig.logEventTrigger(
            fragment.fromServices(ImeiLookup),
            formattedDate,
            fragment.requireContext(),
            ga.preferences.retrieveMsisdn(),
            "Check Airtime Balance",
            "Check Airtime Balance",
            "Buy Bundle"
        )
    }
}
