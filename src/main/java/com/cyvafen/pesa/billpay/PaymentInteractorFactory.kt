/*
 * Builds a BillPayInteractor from the api, preferences, cached parameters and database held by
 * Services, plus a PIN length taken from the payment screen.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.R
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.billpay.BillPayInteractor

class PaymentInteractorFactory(private val payment: BillPayGovermentManualPayment) : Function1<Services, BillPayInteractor> {
    override fun invoke(services: Services): BillPayInteractor {
        val api = services.api
        val preferences = services.preferences
        // PIN length comes from the integer resource on the payment's resources, not from
        // Services.
        val pinLength = payment.resources.getInteger(R.integer.pinLength)
        val parameters = services.getCachedParameters
        // A new repository is built over the database on every call, so no two interactors share
        // one.
        val favoritesRepository = BillPayFavoriteRepository(services.database)
        return BillPayInteractor(api, preferences, pinLength, favoritesRepository, parameters)

    }
}
