/*
 * Returns the temporary GUID held in services.preferences, nullable, without changing it.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object CallMerchantRetrieveTempGuid : (Services) -> String? {
    override fun invoke(services: Services): String? {
        return services.preferences.retrieveTempGuid()
    }
}
