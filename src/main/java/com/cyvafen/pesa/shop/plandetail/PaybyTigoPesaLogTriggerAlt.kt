/*
 * Sends the same Buy Bundle PIN Confirmation trigger event through gaConfig, but gets the IMEI
 * through PaybyTigoPesaImeiAlt.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.Services

class PaybyTigoPesaLogTriggerAlt(private val fragment: PaybyTigoPesaFragment, private val formattedDate: String) : (Services) -> Unit {
    /**
     * requireContext throws IllegalStateException when the fragment is detached, so this must run
     * only while the fragment is attached.
     */
    override fun invoke(services: Services) {
        services.gaConfig.logEventTrigger(fragment.fromServices(PaybyTigoPesaImeiAlt), formattedDate, fragment.requireContext(), services.preferences.retrieveMsisdn(), "Buy Bundle PIN Confirmation", "Buy Bundle PIN Confirmation", "Buy Bundle")
    }
}
