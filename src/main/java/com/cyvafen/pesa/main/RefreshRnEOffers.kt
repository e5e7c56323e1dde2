package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.tigoapp.selfcare.TigoAppSelfCareFragment

/**
 * When RnE is enabled, shows the RnE check if the cached main offers carry the flag,
 * otherwise loads the offer details.
 */
class RefreshRnEOffers(private val fragment: TigoAppSelfCareFragment?)
    : (Services) -> Unit {
    override fun invoke(services: Services) {

        // A null isEnableRnE counts as disabled; when enabled, fragment must be non-null.
        if (services.getCachedParameters.isEnableRnE != null && services.getCachedParameters.isEnableRnE!!) {
            // Flag presence, even false, shows the check.
            services.getcachedMainOffers?.mResponse?.isEnableRnE?.let {
                fragment!!.visibleCheckRE()
            }?: fragment!!.getOfferDetails()
        }
    }
}
