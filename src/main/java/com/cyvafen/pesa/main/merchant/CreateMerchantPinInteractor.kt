package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Returns MerchantInteractor provided with Api and preferences, used to check whether
 * a merchant PIN is required.
 *
 * @param   services  Services
 *
 * @return  MerchantInteractor
 */
internal object CreateMerchantPinInteractor : (Services) -> MerchantInteractor {
    /**
     * Builds a new interactor on each call from the shared api and preferences.
     */
    override fun invoke(services: Services) = MerchantInteractor(services.api, services.preferences)
}
