/*
 * Builds a fresh DSTVBillPayInteractor per call from the Services api, preferences and cached
 * parameters, the same construction DstvDueBillPayFactory uses.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.billpay.DSTVBillPayInteractor

internal object DstvFeeBillPayFactory : Function1<Services, DSTVBillPayInteractor> {
    override fun invoke(services: Services): DSTVBillPayInteractor {
        return DSTVBillPayInteractor(services.api, services.preferences, services.getCachedParameters)
    }
}
