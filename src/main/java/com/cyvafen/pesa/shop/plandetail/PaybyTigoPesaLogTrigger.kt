/*
 * Sends a Buy Bundle PIN Confirmation trigger event through gaConfig, built from the IMEI resolved
 * through the fragment, the given formatted date, the fragment's context and the stored MSISDN.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Services

class PaybyTigoPesaLogTrigger(private val fragment: PaybyTigoPesaFragment, private val formattedDate: String) : (Services) -> Unit {
    /**
     * requireContext throws IllegalStateException when the fragment is detached, so invoke this
     * only while the fragment is attached.
     */
    override fun invoke(services: Services) {
        services.gaConfig.logEventTrigger(fragment.fromServices(PaybyTigoPesaImei), formattedDate, fragment.requireContext(), services.preferences.retrieveMsisdn(), "Buy Bundle PIN Confirmation", "Buy Bundle PIN Confirmation", "Buy Bundle")
    }
}
