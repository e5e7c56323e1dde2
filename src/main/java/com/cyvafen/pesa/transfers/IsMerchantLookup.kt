/*
 * Reads the nullable is-merchant flag from the preferences held by Services.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal object IsMerchantLookup : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.preferences.retrieveIsMerchant()
}
