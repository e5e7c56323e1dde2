/*
 * Returns the merchant flag read through the given Services' preferences.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services

val DeclinedIsMerchant: (Services) -> Boolean = {
    it.preferences.retrieveIsMerchant()
}
