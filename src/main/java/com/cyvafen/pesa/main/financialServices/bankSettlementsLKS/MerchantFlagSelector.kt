/*
 * Returns the merchant flag stored in preferences, passing a null result through.
 */
package com.cyvafen.pesa.main.financialServices.bankSettlementsLKS

import com.cyvafen.pesa.Services

object MerchantFlagSelector : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.preferences.retrieveIsMerchant()
}
