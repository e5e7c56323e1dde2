/*
 * Makes the same call as RetrieveMsisdnForDetails: invokes retrieveMsisdn on the preferences and
 * ignores the result.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import com.cyvafen.pesa.Services

internal object RetrieveMsisdnForNoDetails : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.retrieveMsisdn()
    }

}
