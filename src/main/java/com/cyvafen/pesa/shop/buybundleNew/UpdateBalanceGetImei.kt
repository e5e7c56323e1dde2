/*
 * Returns the IMEI string stored in the Services preferences.
 */
package com.cyvafen.pesa.shop.buybundleNew

import com.cyvafen.pesa.Services

internal object UpdateBalanceGetImei : (Services) -> String {
    override fun invoke(services: Services) = services.preferences.retrieveIMEI()
}
