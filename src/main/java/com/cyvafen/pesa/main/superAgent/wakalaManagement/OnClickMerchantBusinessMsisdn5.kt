/*
 * Stateless wrapper that passes the preferences' retrieveMsisdn string straight back to the
 * caller.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object OnClickMerchantBusinessMsisdn5 : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveMsisdn()
}
