package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Description; Class to read the refresh period
 *
 *
 */
class MerchantInfoRefreshPeriodReaderAlt : (Services) -> Int? {

    /**
     * Same result as MerchantInfoRefreshPeriodReader; a null period is passed through unchanged.
     */
    override fun invoke(services: Services): Int? {
        return services.getCachedParameters.merchantInfoRefreshPeriod
    }

}
