package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Returns MerchantInteractor provided with Api and preferences, used to fetch merchant info.
 *
 * @param   services    Services
 *
 * @return  MerchantInteractor
 */
internal object CreateMerchantInfoInteractor : (Services) -> MerchantInteractor {
    /**
     * Each call returns a new interactor sharing the same api and preferences.
     */
    override fun invoke(services: Services) = MerchantInteractor(services.api, services.preferences)
}
