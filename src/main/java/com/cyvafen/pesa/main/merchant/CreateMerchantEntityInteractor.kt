package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Returns MerchantInteractor provided with Api and preferences, used to fetch merchant
 * entity details.
 *
 * @param   services  Services
 *
 * @return  MerchantInteractor
 */
internal object CreateMerchantEntityInteractor : (Services) -> MerchantInteractor {
    /**
     * Same construction as the PIN and info interactor factories, a new instance per call.
     */
    override fun invoke(services: Services) = MerchantInteractor(services.api, services.preferences)
}
