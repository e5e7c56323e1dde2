/*
 * Reads the same merchantStatusCheckPeriod from cached parameters as the other period queries, so
 * the result may be null.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantStatusRefreshPeriodFallbackQuery : (Services) -> Int? {
    override fun invoke(services: Services) = services.getCachedParameters.merchantStatusCheckPeriod
}
