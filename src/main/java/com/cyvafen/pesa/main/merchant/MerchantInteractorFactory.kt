/*
 * Builds a new MerchantInteractor from the services' api and preferences on each call.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantInteractorFactory : (Services) -> MerchantInteractor {
    override fun invoke(services: Services) = MerchantInteractor(
        api = services.api,
        preferences = services.preferences
    )
}
