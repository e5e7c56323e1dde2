/*
 * Builds a BillPayInteractor from the shared Services, taking the PIN length from payment's
 * integer resources.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.billpay.BillPayInteractor

private class CreateInteractor(private val payment: BillPayGovermentPayment) : (Services) -> BillPayInteractor {

    override fun invoke(service: Services): BillPayInteractor {

        // A new interactor, and a new favourite repository over the same database, is built on
        // every call.
        return BillPayInteractor(
            api = service.api,
            preferences = service.preferences,
            pinLength = payment.resources.getInteger(R.integer.pinLength),
            cachedParameters = service.getCachedParameters,
            favouriteRepository = BillPayFavoriteRepository(
                service.database
            )
        )
    }
}
