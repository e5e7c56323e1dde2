/*
 * Returns the cached parameters' merchantStatusCheckPeriod, or null when that value is absent.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantStatusCheckPeriodQuery : (Services) -> Int? {
    override fun invoke(services: Services) = services.getCachedParameters.merchantStatusCheckPeriod
}
