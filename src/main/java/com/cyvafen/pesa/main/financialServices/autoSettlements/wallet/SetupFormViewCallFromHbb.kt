/*
 * Returns retrievecallFromHBB() from the Services preferences, typed as a nullable Boolean.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services

val SetupFormViewCallFromHbb: (Services) -> Boolean? = { it.preferences.retrievecallFromHBB() }
