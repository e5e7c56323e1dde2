/*
 * Builds a new MerchantInteractor on every call from the shared api and preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.merchant.MerchantInteractor

internal object MerchantInteractorRequest : (Services) -> MerchantInteractor {
    override fun invoke(services: Services) = MerchantInteractor(services.api, services.preferences)
}
