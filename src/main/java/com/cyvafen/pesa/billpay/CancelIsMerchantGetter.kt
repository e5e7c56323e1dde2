/*
 * Reads the stored merchant flag from the preferences held by Services; may be null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

object CancelIsMerchantGetter : (Services) -> kotlin.Boolean? {
    override fun invoke(services: Services): Boolean? {
        return services.preferences.retrieveIsMerchant()
    }
}
