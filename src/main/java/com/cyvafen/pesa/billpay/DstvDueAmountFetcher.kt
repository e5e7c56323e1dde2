/*
 * Requests the amount due as an Observable by building a fresh DSTVInteractor from the shared api
 * and preferences, then sending both the stored token and the stored GUID.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.DstvPackagesRequest
import com.cyvafen.pesa.domain.api.responses.ResponseDstvDueAmt
import io.reactivex.Observable

internal object DstvDueAmountFetcher : Function1<Services, Observable<ResponseDstvDueAmt>> {
        override fun invoke(services: Services): Observable<ResponseDstvDueAmt> {
            return DSTVInteractor(services.api, services.preferences)
                    .getDSTVDueAmount(DstvPackagesRequest(services.preferences.retrieveToken(), services.preferences.retrieveGuid()))
        }
    }
