/*
 * Copies back the GUID stashed by CallMerchantSaveTempGuid, passing retrieveTempGuid's result to
 * saveGuid.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object CallMerchantSaveGuid : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveGuid(services.preferences.retrieveTempGuid())
    }
}
