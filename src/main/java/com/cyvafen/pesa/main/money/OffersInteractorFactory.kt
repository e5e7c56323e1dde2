/*
 * Builds a new OffersInterator on each call from the api and preferences of Services, in the same
 * way as CreateTigoStaffInteractor.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.OffersInterator

internal object OffersInteractorFactory : (Services) -> OffersInterator {
    override fun invoke(services: Services): OffersInterator {
        return OffersInterator(services.api, services.preferences)
    }
}
