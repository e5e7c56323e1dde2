/*
 * Returns the nullable callFromHBB value read from the Services preferences.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services

val RenderFormCallFromHbb: (Services) -> Boolean? = { it.preferences.retrievecallFromHBB() }
