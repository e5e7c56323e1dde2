/*
 * Returns retrieveIsMerchant() from the Services preferences, the same read as RenderIsMerchant.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services

val RenderIsMerchantFlag: (Services) -> Boolean? = { it.preferences.retrieveIsMerchant() }
