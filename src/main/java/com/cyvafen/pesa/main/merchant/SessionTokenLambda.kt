/*
 * Returns the merchant session token held in the services' preferences store.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object SessionTokenLambda : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMerchantSessionToken()
    }
}
