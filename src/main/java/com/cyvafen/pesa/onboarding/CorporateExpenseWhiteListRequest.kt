/*
 * Returns the Observable from ExpenseInteractor.expenseCheckWhiteListMSISDN, building a fresh
 * interactor from the api and preferences of the given Services on every call.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseWhiteList
import com.cyvafen.pesa.main.malipo.corporateExpenseManagement.ExpenseInteractor
import io.reactivex.Observable

object CorporateExpenseWhiteListRequest : (Services) -> Observable<ResponseExpenseWhiteList> {
    override fun invoke(services: Services): Observable<ResponseExpenseWhiteList> {
        return ExpenseInteractor(services.api, services.preferences).expenseCheckWhiteListMSISDN()
    }
}
