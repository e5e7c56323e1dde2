/*
 * Each call constructs a new TigoShopInteractor over the services' api and preferences and returns
 * the observable from getHVCPacks.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.shop.TigoShopInteractor
import io.reactivex.Observable

object HvcPacksRequest : (Services) -> Observable<AllofferResponse> {
    override fun invoke(services: Services) =
            TigoShopInteractor(services.api, services.preferences).getHVCPacks()
}
