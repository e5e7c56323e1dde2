/*
 * Sends one "Check Balance" event through services.gaConfig, combining RetrieveImei via
 * fragment.fromServices, the caller's formattedDate, the fragment's context and retrieveMsisdn()
 * from preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

class LogCheckBalance(private val fragment: MerchantFragment, private val formattedDate: String) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.gaConfig.logEventTrigger(fragment.fromServices(RetrieveImei), formattedDate, fragment.requireContext(), services.preferences.retrieveMsisdn(),"Check Balance" , "Check Balance", "Tigo Pesa")
    }
}
