/*
 * Implements the domain device loan repayment interactor by passing each request to a
 * UserInteractiveApiService built from the given API and preferences, and returning that service's
 * Observable for the caller to subscribe to.
 */
package com.cyvafen.pesa.main.deviceLoanRepayment

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.DeviceLoanRepaymentDetailRequest
import com.cyvafen.pesa.domain.api.requests.DeviceLoanRepaymentRequest
import com.cyvafen.pesa.domain.api.responses.ResponseDeviceLoanRepayment
import com.cyvafen.pesa.domain.api.responses.ResponseDeviceLoanRepaymentDetails
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

/**
 * Interactor that retrieves device loan repayment data.
 *
 * Requests go through a [UserInteractiveApiService] built from the given [TigoApi] and [UserPreferences].
 */
class DeviceLoanRepaymentInteractor(api: TigoApi, private val preferences: UserPreferences) : com.cyvafen.pesa.domain.deviceLoanRepayment.DeviceLoanRepaymentInteractor {
    /**
     * This property shadows the constructor's api parameter, so both methods below call the
     * wrapper service rather than the TigoApi directly.
     */
    private val api: UserInteractiveApiService = UserInteractiveApiService(api, preferences)


    /**
     * The doOnNext and doOnError callbacks take no action, so the caller gets the service's detail
     * responses and errors unchanged.
     */
    override fun deviceLoanRepaymentDetail(request: DeviceLoanRepaymentDetailRequest): Observable<ResponseDeviceLoanRepaymentDetails> {
        val response = api.deviceLoanRepaymentDetail(request).doOnNext {
        }.doOnError {
        }
        return response
    }

    /**
     * Same pass-through as the detail call, for the repayment request itself.
     */
    override fun deviceLoanRepayment(request: DeviceLoanRepaymentRequest): Observable<ResponseDeviceLoanRepayment> {
        val response = api.deviceLoanRepayment(request).doOnNext {
        }.doOnError {
        }
        return response
    }
}
