/*
 * Reads the stored merchant session token and saves it as the general token, overwriting the
 * previous value.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

object SaveMerchantSessionToken : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveToken(services.preferences.retrieveMerchantSessionToken())
    }
}
