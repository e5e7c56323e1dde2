/*
 * Caches only the balance response's appResponse on Services, leaving the rest of the balance
 * object unused.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.TigoShopBalanceResponse

class SetCachedBalance(private val balance: TigoShopBalanceResponse) : (Services) -> Unit {
  override fun invoke(services: Services) {
    services.cachedTigoShopResponse = balance.appResponse
  }
}
