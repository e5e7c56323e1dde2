/*
 * Given Services, builds a new AutoSettlementInteractor from its api and preferences on every
 * call. It then returns the Observable that enableDisableScheduler produces for the request fixed
 * at construction.
 */
package com.cyvafen.pesa.main.merchant.autoSettlements

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.AutoSettlementsEnableSchedule
import com.cyvafen.pesa.domain.api.responses.ResponseAutoSettlements
import io.reactivex.Observable

internal class EnableDisableRequest(
    private val request: AutoSettlementsEnableSchedule
) : (Services) -> Observable<ResponseAutoSettlements> {
    override fun invoke(services: Services) =
        AutoSettlementInteractor(services.api, services.preferences)
            .enableDisableScheduler(request)
}
