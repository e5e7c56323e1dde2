/*
 * Returns the string that retrieveIMEI gives from the Services preferences, and hands it back as a
 * function value.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

object IMEIFromServices: Function1<Services, String> {
    override fun invoke(services: Services): String {
        val deviceId = services.preferences.retrieveIMEI()
        return deviceId
    }
}
