/*
 * Returns the nullable merchant flag read from the Services preferences.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services

val RenderIsMerchant: (Services) -> Boolean? = { it.preferences.retrieveIsMerchant() }
