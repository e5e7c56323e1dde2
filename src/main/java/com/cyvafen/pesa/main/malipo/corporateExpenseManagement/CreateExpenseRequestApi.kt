/*
 * Holds an expense request, and the constructor only stores it. Each invoke builds a new
 * ExpenseInteractor from the Services api and preferences and returns the Observable from
 * createExpenseRequest.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.CreateExpenseRequest
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseCreate
import io.reactivex.Observable

class CreateExpenseRequestApi(private val request: CreateExpenseRequest): (Services) -> Observable<ResponseExpenseCreate> {

    override fun invoke(svc : Services): Observable<ResponseExpenseCreate> = ExpenseInteractor(svc.api, svc.preferences).createExpenseRequest(request)

}
