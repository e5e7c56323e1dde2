/*
 * Requests product info for the account number stored in preferences, through a new
 * LoansInteractor built from the services' api and preferences, and returns the resulting
 * Observable.
 */
package com.cyvafen.pesa.main.financialServices.loans.nivushe

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.responses.ResponseNivusheProductInfo
import com.cyvafen.pesa.main.financialServices.loans.LoansInteractor

import io.reactivex.Observable

object NivusheProductInfoFetch : (Services) -> Observable<ResponseNivusheProductInfo> {
    override fun invoke(services: Services) = services.let {
        LoansInteractor(it.api, it.preferences)
            .getNivusheProductInfo(services.preferences.retrieveNivusheAccountNumber())

    }
}
