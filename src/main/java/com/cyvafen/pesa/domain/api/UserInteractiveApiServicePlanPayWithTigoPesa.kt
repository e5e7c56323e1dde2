/*
 * Forwards a ShopPaywithTigoPesaParameters request to TigoApi.planPayWithTigoPesa and returns the
 * Observable of TigoShopTransactionResponse unchanged. No retry, threading or mapping is added
 * here.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.ShopPaywithTigoPesaParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import io.reactivex.Observable

internal object UserInteractiveApiServicePlanPayWithTigoPesa : (TigoApi, ShopPaywithTigoPesaParameters) -> Observable<TigoShopTransactionResponse>{

    override fun invoke(tigoApi: TigoApi, shopParameters: ShopPaywithTigoPesaParameters):Observable<TigoShopTransactionResponse>
            = tigoApi.planPayWithTigoPesa(shopParameters)
}
