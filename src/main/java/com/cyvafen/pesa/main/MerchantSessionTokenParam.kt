/*
 * Returns the merchant session token stored in preferences, which may be null.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object MerchantSessionTokenParam : (Services) -> String? {
    override fun invoke(services: Services) = services.preferences.retrieveMerchantSessionToken()
}
