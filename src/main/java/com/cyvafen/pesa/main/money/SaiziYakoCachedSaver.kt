/*
 * Caches the Saizi Yako response on Services, even when it is null, then sets the cached bundle
 * type to DAILY regardless of the response.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.BuybundleSaizeYakoResponse

internal class SaiziYakoCachedSaver(private val bundleResponse: BuybundleSaizeYakoResponse?) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedSaiziYakoBuyBundle(bundleResponse)
        services.setCachedSaiziYakoBuyBundleType("DAILY")
    }
}
