/*
 * Builds a fresh MerchantInteractor from services.api and services.preferences on each call;
 * nothing is kept between calls.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object GetIsMerchantPinRequiredInteractor : (Services) -> MerchantInteractor {
    override fun invoke(services: Services): MerchantInteractor {
        return MerchantInteractor(services.api, services.preferences)
    }
}
