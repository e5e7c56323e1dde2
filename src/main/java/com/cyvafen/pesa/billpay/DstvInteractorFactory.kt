/*
 * Creates a fresh DSTV bill-pay interactor on each call from the API, preferences and cached
 * parameters in Services.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.billpay.DSTVBillPayInteractor

internal object DstvInteractorFactory : (Services) -> DSTVBillPayInteractor {
    override fun invoke(services: Services): DSTVBillPayInteractor = DSTVBillPayInteractor(services.api, services.preferences,services.getCachedParameters)
}
