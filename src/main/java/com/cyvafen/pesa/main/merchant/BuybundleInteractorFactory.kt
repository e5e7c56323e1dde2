/*
 * Creates a new BuybundleInteractor from the services' api and preferences on every call, so it
 * never returns null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor

object BuybundleInteractorFactory: Function1<Services, BuybundleInteractor?> {
    override fun invoke(services: Services): BuybundleInteractor? {
        return BuybundleInteractor(services.api, services.preferences)
    }
}
