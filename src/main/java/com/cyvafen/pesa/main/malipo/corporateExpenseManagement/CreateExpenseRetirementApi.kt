/*
 * Holds an expense retirement request, and the constructor only stores it. Each invoke builds a
 * new ExpenseInteractor from the Services api and preferences and returns the Observable that
 * createExpenseRetirementRequest produces.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.CreateExpenseRetirementRequest
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseCreate
import io.reactivex.Observable

class CreateExpenseRetirementApi(private val request: CreateExpenseRetirementRequest): (Services) -> Observable<ResponseExpenseCreate> {

    override fun invoke(svc : Services): Observable<ResponseExpenseCreate> = ExpenseInteractor(svc.api, svc.preferences).createExpenseRetirementRequest(request)

}
