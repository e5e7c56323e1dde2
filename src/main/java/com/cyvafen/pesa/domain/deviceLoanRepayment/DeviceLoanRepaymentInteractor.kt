/*
 * Declares device loan repayment as two Rx calls: one submits a repayment and one fetches
 * repayment details, each taking its own request object and emitting a typed response.
 */
package com.cyvafen.pesa.domain.deviceLoanRepayment

import com.cyvafen.pesa.domain.api.requests.DeviceLoanRepaymentDetailRequest
import com.cyvafen.pesa.domain.api.requests.DeviceLoanRepaymentRequest
import com.cyvafen.pesa.domain.api.responses.ResponseDeviceLoanRepayment
import com.cyvafen.pesa.domain.api.responses.ResponseDeviceLoanRepaymentDetails
import io.reactivex.Observable

interface DeviceLoanRepaymentInteractor {
    fun deviceLoanRepayment(request: DeviceLoanRepaymentRequest): Observable<ResponseDeviceLoanRepayment>
    fun deviceLoanRepaymentDetail(request: DeviceLoanRepaymentDetailRequest): Observable<ResponseDeviceLoanRepaymentDetails>
}
