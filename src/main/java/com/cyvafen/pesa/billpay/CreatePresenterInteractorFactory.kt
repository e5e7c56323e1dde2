/*
 * Creates a BillPayInteractor from Services, taking the PIN length from the resources of the
 * payment object given at construction.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.billpay.BillPayInteractor

class CreatePresenterInteractorFactory(private val payment: EGovernmentManualPayment) : ((Services) -> BillPayInteractor) {
    override fun invoke(services: Services): BillPayInteractor {
        // Each call builds a fresh favourite repository over the shared database.
        return BillPayInteractor(
            services.api,
            services.preferences,
            payment.resources.getInteger(R.integer.pinLength),
            BillPayFavoriteRepository(services.database),
            services.getCachedParameters
        )
    }
}
