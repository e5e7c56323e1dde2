/*
 * Reads the MSISDN from preferences and passes on whatever nullable value retrieveMsisdn returns.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object Bind11Msisdn : (Services) -> String? {
    override fun invoke(services: Services): String? =
        services.preferences.retrieveMsisdn()
}
