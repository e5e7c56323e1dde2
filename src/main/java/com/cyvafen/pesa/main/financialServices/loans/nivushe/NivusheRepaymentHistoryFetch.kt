/*
 * Fetches the repayment history through a new LoansInteractor, sending a request built from values
 * stored in preferences, and returns the resulting Observable.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.NivusheLoanRepaymentHistoryRequest
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheRepaymentHistory
import com.cyvafen.pesa.main.financialServices.loans.LoansInteractor

import io.reactivex.Observable

object NivusheRepaymentHistoryFetch : (Services) -> Observable<ResponseNivusheRepaymentHistory> {
    override fun invoke(services: Services) = services.let {
        LoansInteractor(it.api, it.preferences).loanRepaymentHistory(
            NivusheLoanRepaymentHistoryRequest(
                it.preferences.retrieveToken(),
                it.preferences.retrieveNivusheAccountNumber()
            )
        )
    }
}
