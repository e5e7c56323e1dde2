/*
 * Returns a newly constructed BuybundleInteractor bound to the services' api and preferences on
 * every invocation.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor

object NewSpecialPackAccountInfo : (Services) -> BuybundleInteractor {
    override fun invoke(services: Services) = BuybundleInteractor(services.api, services.preferences)
}
