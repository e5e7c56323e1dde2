/*
 * Builds an auto-settlement interactor from the shared api and preferences. It returns the
 * Observable from its manageTermsAndConditions call with a GETSTATUS request and does not
 * subscribe to it.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsManageTerms
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlements
import com.cyvafen.pesa.main.merchant.autoSettlements.AutoSettlementInteractor
import io.reactivex.Observable

object AutoSettlementGetStatusRequest : (Services) -> Observable<ResponseAutoSettlements>{

    override fun invoke(services: Services): Observable<ResponseAutoSettlements> {
        // Each call builds a new interactor, and nothing is kept between invocations.
        val interactor = AutoSettlementInteractor(services.api, services.preferences)
        // Sends the merchant session token, not retrieveToken(), with operation type "GETSTATUS".
        return interactor.manageTermsAndConditions(AutoSettlementsManageTerms(services.preferences.retrieveMerchantSessionToken(), operationType = "GETSTATUS"))
    }

}
