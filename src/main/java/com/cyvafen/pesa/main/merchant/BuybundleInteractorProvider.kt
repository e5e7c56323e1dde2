/*
 * Builds a new BuybundleInteractor on each call from the api and preferences held by the given
 * Services.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor

object BuybundleInteractorProvider : (Services) -> BuybundleInteractor {
    override fun invoke(services: Services): BuybundleInteractor {
        return BuybundleInteractor(services.api, services.preferences)
    }
}
