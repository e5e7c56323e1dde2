/*
 * Creates a new MerchantInteractor on each call from the api and preferences in Services, built
 * the same way as MerchantInteractorForEntityDetails.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantInteractorForInfo : (Services) -> MerchantInteractor {
    override fun invoke(services: Services): MerchantInteractor =
        MerchantInteractor(
            api = services.api,
            preferences = services.preferences
        )
}
