/*
 * Reads the merchant flag from preferences; the result may be null.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

object MerchantRead : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.preferences.retrieveIsMerchant()
}
