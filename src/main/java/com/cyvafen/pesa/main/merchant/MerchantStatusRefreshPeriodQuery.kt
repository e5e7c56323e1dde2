/*
 * Returns the cached parameters' merchantStatusCheckPeriod as its result, which may be null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantStatusRefreshPeriodQuery : (Services) -> Int? {
    override fun invoke(services: Services) = services.getCachedParameters.merchantStatusCheckPeriod
}
