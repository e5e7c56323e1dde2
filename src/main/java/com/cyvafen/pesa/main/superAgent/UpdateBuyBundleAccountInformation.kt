/*
 * Builds a new BuybundleInteractor from the shared services' API and preferences each time it is
 * invoked.
 */
package com.cyvafen.pesa.main.superAgent

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor

internal object UpdateBuyBundleAccountInformation : (Services) -> BuybundleInteractor {
    override fun invoke(services: Services): BuybundleInteractor {
        return BuybundleInteractor(services.api, services.preferences)
    }
}
