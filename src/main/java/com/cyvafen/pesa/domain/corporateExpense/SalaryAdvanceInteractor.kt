/*
 * Declares the salary advance operations, each taking a request object and returning an RxJava
 * Observable of its response. The four operations that change an advance (update, request, stop
 * and pause) share ResponseSalaryAdvance. Checking an advance and reading the company
 * configuration each have their own response type. Callers get results only by subscribing to the
 * returned Observable.
 */
package com.cyvafen.pesa.domain.corporateExpense

import com.cyvafen.pesa.domain.api.requests.CancelSalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.requests.CheckSalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.requests.PauseSalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.requests.SalaryAdvanceCompanyConfigRequest
import com.cyvafen.pesa.domain.api.requests.SalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.requests.UpdateSalaryAdvanceRequest
import com.cyvafen.pesa.domain.api.responses.ResponseCheckSalaryAdvance
import com.cyvafen.pesa.domain.api.responses.ResponseSalaryAdvance
import com.cyvafen.pesa.domain.api.responses.ResponseSalaryAdvanceCompanyConfig

import io.reactivex.Observable

interface SalaryAdvanceInteractor {

    fun updateSalaryAdvance(request: UpdateSalaryAdvanceRequest): Observable<ResponseSalaryAdvance>

    fun requestSalaryAdvance(request: SalaryAdvanceRequest): Observable<ResponseSalaryAdvance>

    fun stopSalaryAdvance(request: CancelSalaryAdvanceRequest): Observable<ResponseSalaryAdvance>

    fun pauseSalaryAdvance(request: PauseSalaryAdvanceRequest): Observable<ResponseSalaryAdvance>

    fun getSalaryAdvance(request : CheckSalaryAdvanceRequest) : Observable<ResponseCheckSalaryAdvance>

    fun getSalaryAdvanceCompanyConfig(request : SalaryAdvanceCompanyConfigRequest) : Observable<ResponseSalaryAdvanceCompanyConfig>

}
