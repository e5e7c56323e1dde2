/*
 * Stateless function object that returns the string from retrieveIPAddress on the given services'
 * preferences, unchanged.
 */
package com.cyvafen.pesa.main.superAgent.wakalaManagement

import com.cyvafen.pesa.Services

internal object OnClickMerchantBusinessIpAddress2 : (Services) -> String {
    override fun invoke(services: Services): String = services.preferences.retrieveIPAddress()
}
