/*
 * Reads the merchant flag from preferences on every call; it may be null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object RenderRetrieveIsMerchant : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.preferences.retrieveIsMerchant()

}
