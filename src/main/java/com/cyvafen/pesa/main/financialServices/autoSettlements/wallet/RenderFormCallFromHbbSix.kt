/*
 * Returns retrievecallFromHBB() from the Services preferences, the same read as
 * RenderFormCallFromHbb.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services

val RenderFormCallFromHbbSix: (Services) -> Boolean? = { it.preferences.retrievecallFromHBB() }
