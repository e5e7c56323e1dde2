/*
 * Builds a new MerchantInteractor from the Services API and preferences on every call, so no
 * instance is shared between callers.
 */
package com.cyvafen.pesa.main.merchant.notificationManagement

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.merchant.MerchantInteractor

object MerchantInteractorFactory : (Services) -> MerchantInteractor {
    override fun invoke(services: Services): MerchantInteractor {
        return MerchantInteractor(services.api, services.preferences)
    }

}
