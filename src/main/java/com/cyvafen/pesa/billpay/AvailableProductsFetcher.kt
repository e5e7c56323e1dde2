/*
 * Turns a Services bundle into an Observable of available products, requested with the token held
 * in preferences.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.DstvAvailableProductsRequest
import com.cyvafen.pesa.domain.api.responses.ResponseDstvAvailableProducts
import io.reactivex.Observable

internal object AvailableProductsFetcher : Function1<Services, Observable<ResponseDstvAvailableProducts>> {
        override fun invoke(services: Services): Observable<ResponseDstvAvailableProducts> {
            // A fresh interactor is built on every call, and the request's second argument is
            // always the literal 0.
            return DSTVInteractor(services.api, services.preferences)
                    .getAvailableProducts(DstvAvailableProductsRequest(services.preferences.retrieveToken(), 0))
        }
    }
