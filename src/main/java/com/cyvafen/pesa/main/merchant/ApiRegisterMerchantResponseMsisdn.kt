/*
 * Returns services.preferences.retrieveMerchantMsisdn() unchanged as a nullable String, with no
 * checks or caching.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object ApiRegisterMerchantResponseMsisdn : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.preferences.retrieveMerchantMsisdn()
    }
}
