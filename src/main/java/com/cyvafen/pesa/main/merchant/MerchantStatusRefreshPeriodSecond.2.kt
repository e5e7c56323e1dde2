package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

/**
 * This gives the same cached field as MerchantStatusRefreshPeriod, so both always agree.
 */
val MerchantStatusRefreshPeriodSecond = { services: Services ->
    services.getCachedParameters.merchantStatusCheckPeriod
}
