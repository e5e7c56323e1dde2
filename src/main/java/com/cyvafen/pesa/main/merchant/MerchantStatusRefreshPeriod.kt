/*
 * Lambda that returns merchantStatusCheckPeriod from the Services cached parameters.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

val MerchantStatusRefreshPeriod = { services: Services ->
    services.getCachedParameters.merchantStatusCheckPeriod
}
