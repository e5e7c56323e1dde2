/*
 * Returns the nullable callFromHBB value read from the Services preferences.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services

val RenderReceiverCallFromHbb: (Services) -> Boolean? = { it.preferences.retrievecallFromHBB() }
