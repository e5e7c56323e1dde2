/*
 * Builds a new BuybundleInteractor on each call, wired to the api and preferences held by
 * Services.
 */
package com.cyvafen.pesa.main.tigoBoom

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor

object BundlePresenterInteractorFactory : (Services) -> BuybundleInteractor {
    override fun invoke(services: Services): BuybundleInteractor {
       return BuybundleInteractor(
            api = services.api,
            preferences = services.preferences)
 }
}
