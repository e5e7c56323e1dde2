/*
 * Stashes the current GUID as the temporary GUID, so CallMerchantSaveGuid can later copy it back.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

internal object CallMerchantSaveTempGuid : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveTempGuid(services.preferences.retrieveGuid())
    }
}
