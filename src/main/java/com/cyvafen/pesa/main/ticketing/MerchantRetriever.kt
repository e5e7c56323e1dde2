/*
 * Returns the merchant flag read from the services preferences.
 */
package com.cyvafen.pesa.main.ticketing

import com.cyvafen.pesa.Services

object MerchantRetriever : (Services) -> Boolean {
    override fun invoke(services : Services) = services.preferences.retrieveIsMerchant()
}
