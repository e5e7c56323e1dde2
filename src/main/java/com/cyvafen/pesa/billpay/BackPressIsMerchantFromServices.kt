/*
 * Reads the merchant flag from the Services preferences so callers can pass it as a function.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

object BackPressIsMerchantFromServices: Function1<Services, Boolean> {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrieveIsMerchant()
    }
}
