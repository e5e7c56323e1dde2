package com.cyvafen.pesa.main.financialServices.loans.bustisha

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseLoanTransactionList
import com.cyvafen.pesa.main.financialServices.loans.LoansInteractor
import io.reactivex.Observable

/**
 * @brief Function querying for the api to
 * get loan pending transaction list
 */
internal object PendingTransactionListQuery : (Services) -> Observable<ResponseLoanTransactionList> {
    /**
     * A new LoansInteractor is built from the current api and preferences on every call, so this
     * object keeps no state between queries.
     */
    override fun invoke(services: Services): Observable<ResponseLoanTransactionList> =
            LoansInteractor(services.api, services.preferences).loanPendingTransactionList();
}
