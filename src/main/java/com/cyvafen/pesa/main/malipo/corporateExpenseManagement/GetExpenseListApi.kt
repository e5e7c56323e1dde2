/*
 * Fetches the expense list. Each call builds an ExpenseInteractor from the Services api and
 * preferences and returns its getExpenseList Observable, whose response GetExpenseListCache can
 * store.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseList
import io.reactivex.Observable

object GetExpenseListApi : (Services) -> Observable<ResponseExpenseList>{

    override fun invoke(services: Services): Observable<ResponseExpenseList> {
        return ExpenseInteractor(services.api, services.preferences).getExpenseList()
    }

}
