/*
 * Builds a new BuybundleInteractor on every call, from the api and preferences objects held by
 * Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor

class CreateBuybundleInteractor : (Services) -> BuybundleInteractor {
    override fun invoke(services: Services): BuybundleInteractor {
        return BuybundleInteractor(services.api,
                services.preferences)
    }
}
