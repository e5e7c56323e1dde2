/*
 * Declares the DSTV operations: listing available products, looking up the due amount, the due
 * amount and date, and package details, computing a bill-payment fee, and submitting a payment.
 * Each takes one request object and returns an Observable of its response. Every method except
 * dstvPaymentSubmit declares a nullable Observable, so callers must check for null before
 * subscribing. getDSTVDueAmount and getDSTVPackagesDetails take the same DstvPackagesRequest type.
 */
package com.cyvafen.pesa.domain.billpay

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

import io.reactivex.Observable

interface DSTVInteractor {
    fun getAvailableProducts(req: DstvAvailableProductsRequest): Observable<ResponseDstvAvailableProducts>?
    fun getDSTVDueAmount(request: DstvPackagesRequest): Observable<ResponseDstvDueAmt>?
    fun getDueAmountAndDate(req: GetDueAmountAndDateRequest): Observable<ResponseGetDueAmountAndDate>?
    fun getDSTVPackagesDetails(pDstvPackagesRequest: DstvPackagesRequest): Observable<ResponseDstvPackages>?
    fun dstvPaymentSubmit(req: DstvPaymentSubmitRequest): Observable<ResponseDstvPaymentSubmit>
    fun feeBillDSTV(req: BillPaymentFeeRequestParameters): Observable<BillPaymentFeeResponse>?
}
