package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

/**
 * Description; Class to read the refresh period
 *
 *
 */
class MerchantInfoRefreshPeriodReader : (Services) -> Int? {
    /**
     * A null period is returned unchanged, so callers must supply their own default.
     */
    override operator fun invoke(services: Services) =
        services.getCachedParameters.merchantInfoRefreshPeriod
}
