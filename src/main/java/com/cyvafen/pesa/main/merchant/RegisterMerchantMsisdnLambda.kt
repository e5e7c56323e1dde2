/*
 * Returns the merchant MSISDN held in the services' preferences store.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object RegisterMerchantMsisdnLambda : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMerchantMsisdn()
    }
}
