/*
 * Each call builds a new TigoShopInteractor from the services' api and preferences and returns its
 * HVC status observable.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseHVCStatus
import com.cyvafen.pesa.shop.TigoShopInteractor
import io.reactivex.Observable

object CheckHvcStatusRequest : (Services) -> Observable<ResponseHVCStatus> {
    override fun invoke(services: Services) =
            TigoShopInteractor(services.api, services.preferences).checkHVCStatus()
}
