/*
 * Logs a fixed "Bundle Daily List" event for Buy Bundle through services.gaConfig. The event
 * carries the IMEI, the given date string, the fragment's context and the stored msisdn.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

/**
 * requireContext throws if the fragment is not attached, so call this only while the fragment is
 * added.
 */
fun logDailyBundleListEvent(services: Services, fragment: NewBuyBundleFragment, formattedDate: String) {
    services.gaConfig.logEventTrigger(
        fragment.fromServices(retrieveIMEI),
        formattedDate,
        fragment.requireContext(),
        services.preferences.retrieveMsisdn(),
        "Bundle Daily List",
        "Bundle Daily List",
        "Buy Bundle")
}
