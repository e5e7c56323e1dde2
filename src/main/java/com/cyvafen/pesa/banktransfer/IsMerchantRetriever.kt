/*
 * Reads the stored merchant flag from preferences, passing a null result through unchanged.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

internal object IsMerchantRetriever : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? = services.preferences.retrieveIsMerchant()
}
