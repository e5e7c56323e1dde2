/*
 * Copies only the appResponse part of a balance response into the Services cache field; other
 * parts are not kept.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TigoShopBalanceResponse

internal class SetupBalanceCache(
    private val balance: TigoShopBalanceResponse
) : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedTigoShopResponse = balance.appResponse
    }
}
