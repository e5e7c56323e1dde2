/*
 * Fetches the expense initiator list. Each call builds an ExpenseInteractor from the Services api
 * and preferences and returns its expenseInitiatorList Observable, whose response
 * GetInitiatorListCache can store.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseInitiatorList
import io.reactivex.Observable

object GetInitiatorListApi : (Services) -> Observable<ResponseExpenseInitiatorList>{

    override fun invoke(services: Services): Observable<ResponseExpenseInitiatorList> {
        return ExpenseInteractor(services.api, services.preferences).expenseInitiatorList()
    }
}
