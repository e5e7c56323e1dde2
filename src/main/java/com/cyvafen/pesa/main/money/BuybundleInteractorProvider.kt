/*
 * Builds a BuybundleInteractor from the api and preferences of a given Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor

object BuybundleInteractorProvider : (Services) -> BuybundleInteractor {
    override fun invoke(services: Services): BuybundleInteractor {
        // Creates a new instance on every call.
        return BuybundleInteractor(services.api, services.preferences)
    }
}
