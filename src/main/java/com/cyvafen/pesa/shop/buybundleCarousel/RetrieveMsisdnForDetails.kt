/*
 * Calls retrieveMsisdn on the shared Services preferences and discards whatever it returns.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import com.cyvafen.pesa.Services

internal object RetrieveMsisdnForDetails : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.retrieveMsisdn()
    }

}
