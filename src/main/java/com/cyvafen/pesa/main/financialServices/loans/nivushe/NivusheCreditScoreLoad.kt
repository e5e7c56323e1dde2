/*
 * Builds a new LoansInteractor from the services' api and preferences on every call and returns
 * its credit-score Observable unchanged.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheCreditScore
import com.cyvafen.pesa.main.financialServices.loans.LoansInteractor

import io.reactivex.Observable

object NivusheCreditScoreLoad : (Services) -> Observable<ResponseNivusheCreditScore> {
    override fun invoke(services: Services) = services.let {
        LoansInteractor(it.api, it.preferences)
            .loanNivusheCreditScore()
    }
}
