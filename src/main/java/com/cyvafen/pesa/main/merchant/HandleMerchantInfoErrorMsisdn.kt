/*
 * Returns the general MSISDN preference, the one the SaveMsisdn steps in this package overwrite.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object HandleMerchantInfoErrorMsisdn : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.preferences.retrieveMsisdn()
    }
}
