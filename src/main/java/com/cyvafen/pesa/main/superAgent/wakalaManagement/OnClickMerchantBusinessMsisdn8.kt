/*
 * Returns retrieveMsisdn from services.preferences, reading it afresh on every call and keeping
 * nothing.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object OnClickMerchantBusinessMsisdn8 : (Services) -> String {
    override fun invoke(services: Services): String =
        services.preferences.retrieveMsisdn()
}
