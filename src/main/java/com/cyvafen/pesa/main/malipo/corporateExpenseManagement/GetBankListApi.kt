/*
 * Fetches the expense bank list. Each call builds an ExpenseInteractor from the Services api and
 * preferences and returns its expenseBankList Observable, whose response GetBankListCache can
 * store.
 */
package com.cyvafen.pesa.main.malipo.corporateExpenseManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseExpenseBankList
import io.reactivex.Observable

object GetBankListApi: (Services) -> Observable<ResponseExpenseBankList> {

    override fun invoke(services: Services): Observable<ResponseExpenseBankList> {
        return ExpenseInteractor(services.api, services.preferences).expenseBankList()
    }
}
