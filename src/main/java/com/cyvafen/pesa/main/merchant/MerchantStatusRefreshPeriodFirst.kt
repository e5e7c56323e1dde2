/*
 * Returns merchantStatusCheckPeriod from services.getCachedParameters as a nullable Int, with no
 * default applied.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object MerchantStatusRefreshPeriodFirst : Function1<Services, Int?> {
    override fun invoke(services: Services): Int? {
        return services.getCachedParameters.merchantStatusCheckPeriod
    }

}
