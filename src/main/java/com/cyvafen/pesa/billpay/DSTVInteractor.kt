/*
 * Implements the domain DSTV bill-pay interactor by forwarding each of the six methods here to a
 * user-interactive API service. That service is built once per instance from the supplied TigoApi
 * and the same preferences object this class exposes, so both share one preferences instance.
 * Every method passes its request straight through and returns the service's Observable, with no
 * mapping of values or errors. Nothing is cached here.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.BillPaymentFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.DstvAvailableProductsRequest
import com.cyvafen.pesa.domain.api.requests.DstvPackagesRequest
import com.cyvafen.pesa.domain.api.requests.DstvPaymentSubmitRequest
import com.cyvafen.pesa.domain.api.requests.GetDueAmountAndDateRequest
import com.cyvafen.pesa.domain.api.responses.BillPaymentFeeResponse
import com.cyvafen.pesa.domain.api.responses.ResponseDstvAvailableProducts
import com.cyvafen.pesa.domain.api.responses.ResponseDstvDueAmt
import com.cyvafen.pesa.domain.api.responses.ResponseDstvPackages
import com.cyvafen.pesa.domain.api.responses.ResponseDstvPaymentSubmit
import com.cyvafen.pesa.domain.api.responses.ResponseGetDueAmountAndDate
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class DSTVInteractor(
        api: TigoApi,
        val preferences: UserPreferences
) : com.cyvafen.pesa.domain.billpay.DSTVInteractor {
    /**
     * Shadows the constructor's raw api parameter, so every method below calls this wrapper and
     * never the raw TigoApi directly.
     */
    private val api = UserInteractiveApiService(api, preferences)

    override fun getDSTVPackagesDetails(request: DstvPackagesRequest): Observable<ResponseDstvPackages> {
        return api
                .getDSTVPackagesDetails(request)
                .doOnNext { }
                .doOnError { }
    }

    /**
     * Takes the same request type as the packages lookup, so one request object can serve both
     * calls.
     */
    override fun getDSTVDueAmount(request: DstvPackagesRequest): Observable<ResponseDstvDueAmt> {
        return api
                .getDSTVDueAmount(request)
                .doOnNext { }
                .doOnError { }
    }

    override fun getAvailableProducts(request: DstvAvailableProductsRequest): Observable<ResponseDstvAvailableProducts> {
        return api
                .getAvailableProducts(request)
                .doOnNext { }
                .doOnError { }
    }

    override fun getDueAmountAndDate(request: GetDueAmountAndDateRequest): Observable<ResponseGetDueAmountAndDate> {
        return api
                .getDueAmountAndDate(request)
                .doOnNext { }
                .doOnError { }
    }

    override fun dstvPaymentSubmit(request: DstvPaymentSubmitRequest): Observable<ResponseDstvPaymentSubmit> {
        return api
                .dstvPaymentSubmit(request)
                .doOnNext { }
                .doOnError { }
    }

    /**
     * The fee lookup uses the general bill-payment fee request and response types, not
     * DSTV-specific ones.
     */
    override fun feeBillDSTV(request: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse> {
        return api
                .feeBillDSTV(request)
                .doOnNext { }
                .doOnError { }
    }
}
