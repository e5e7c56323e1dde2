/*
 * Logs a "Buy Bundle Others" analytics event through gaConfig each time it is invoked. The event
 * carries the IMEI obtained through RetrieveImei, the date string given at construction, the
 * fragment's context and the stored MSISDN.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.onboarding.gaConfig
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.fromServices

class LogBuyBundleOthers(private val fragment: PlanDetailWithContactFragment, private val formattedDate: String) : (Services) -> Unit {

    override fun invoke(services: Services) {

        val imeI = fragment.fromServices(RetrieveImei)

        // requireContext throws if the fragment is not attached to a context, so invoke this only
        // while the fragment is attached.
        services.gaConfig.logEventTrigger(

            imeI,

            formattedDate,

            fragment.requireContext(),

            services.preferences.retrieveMsisdn(), "Buy Bundle Others", "Buy Bundle Others", "Buy Bundle"

        )

    }



}
