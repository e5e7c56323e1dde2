/*
 * Builds a new buy-bundle interactor from the services' API client and preferences on every call,
 * so each caller gets its own instance.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor

internal class TigoMobileShopBuybundleInteractor : (Services) -> BuybundleInteractor {

    override fun invoke(services: Services): BuybundleInteractor {
        return BuybundleInteractor(
            services.api,
            services.preferences
        )
    }
}
