/*
 * Replaces the cached Saizi Yako response with the one given at construction and sets its cached
 * type.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BuybundleSaizeYakoResponse

class SetSaiziYakoBuyBundle(val allSaiziYakoOffers: BuybundleSaizeYakoResponse) : (Services) -> Unit {
    override fun invoke(service: Services): Unit {
        service.cachedSaiziYakoBuyBundle = allSaiziYakoOffers
        // Every call resets the cached type to "DAILY", whatever type was cached before.
        service.cachedSaiziYakoBuyBundleType ="DAILY"
    }
}
