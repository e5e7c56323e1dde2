/*
 * Copies the stored merchant MSISDN, GUID and session token into the general session entries in
 * preferences, so later reads of those entries return the merchant values.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object SaveMerchantSession : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveMsisdn(services.preferences.retrieveMerchantMsisdn())
        services.preferences.saveGuid(services.preferences.retrieveMerchantGuid())
        services.preferences.saveToken(services.preferences.retrieveMerchantSessionToken())
    }
}
