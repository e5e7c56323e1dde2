/*
 * Creates a new BuybundleInteractor on every call, passing the services' api client and
 * preferences in that constructor order.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor

object BuybundleInteractorFactory : (Services) -> BuybundleInteractor {
    override fun invoke(services: Services): BuybundleInteractor {
        return BuybundleInteractor(
                services.api,
                services.preferences)
    }
}
