/*
 * Returns the nullable merchant flag read from the Services preferences.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services

val ViewCreatedIsMerchant: (Services) -> Boolean? = { it.preferences.retrieveIsMerchant() }
