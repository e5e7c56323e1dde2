/*
 * Returns services.getIsSuperAgent as a nullable Boolean, read from Services rather than from
 * preferences.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object HandleMerchantInfoResponseIsSuperAgent : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.getIsSuperAgent
    }
}
