/*
 * Caches only the appResponse part of the shop balance response on Services, not the whole
 * response object.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TigoShopBalanceResponse

internal class TigoShopCachedResponseSaver(private val responseTigoShop: TigoShopBalanceResponse) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.setCachedTigoShopResponse(responseTigoShop.appResponse)
    }
}
