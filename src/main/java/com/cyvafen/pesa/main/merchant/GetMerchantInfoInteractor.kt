/*
 * Creates a new MerchantInteractor from services.api and services.preferences on every invocation;
 * no instance is reused.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object GetMerchantInfoInteractor : (Services) -> MerchantInteractor {

    override fun invoke(services: Services): MerchantInteractor {
        return MerchantInteractor(services.api, services.preferences)
    }
}
