/*
 * Sends a TigoShopParameters request to TigoApi.getmenulist and returns the resulting Observable
 * untouched. It is a stateless function object, so one shared instance serves every caller.
 */
package com.cyvafen.pesa.domain.api

import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopResponse
import io.reactivex.Observable

internal object UserInteractiveApiServiceGetmenulist : (TigoApi, TigoShopParameters) -> Observable<TigoShopResponse>{

    override fun invoke(tigoApi: TigoApi, tigoShopParameters: TigoShopParameters):Observable<TigoShopResponse>
            = tigoApi.getmenulist(tigoShopParameters)
}
