package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * Reads parameter period between each Merchant status check
 */
internal object ReadMerchantStatusCheckPeriod : (Services) -> Int? {
    /**
     * Nullable result, so callers must supply their own default when it is absent.
     */
    override fun invoke(services: Services): Int? {
        return services.getCachedParameters.merchantStatusCheckPeriod
    }
}
