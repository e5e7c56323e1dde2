/*
 * Builds a new MerchantInteractor from the services' api and preferences on every call instead of
 * reusing one.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.merchant.MerchantInteractor

internal object MerchantInteractorProvider : (Services) -> MerchantInteractor {
    override fun invoke(services: Services): MerchantInteractor {
        return MerchantInteractor(services.api, services.preferences)
    }
}
