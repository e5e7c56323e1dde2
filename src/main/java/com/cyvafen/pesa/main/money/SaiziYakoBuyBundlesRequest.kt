/*
 * Each invocation constructs a new BuybundleInteractor from the services' api and preferences and
 * returns it.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor

object SaiziYakoBuyBundlesRequest : (Services) -> BuybundleInteractor {
    override fun invoke(services: Services) = BuybundleInteractor(services.api, services.preferences)
}
