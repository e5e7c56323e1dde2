/*
 * Creates a new MerchantInteractor over services.api and services.preferences each time, built the
 * same way as GetMerchantInfoInteractor's.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object GetMerchantEntityDetailsInteractor : (Services) -> MerchantInteractor {
    override fun invoke(services: Services): MerchantInteractor {
        return MerchantInteractor(services.api, services.preferences)

    }
}
