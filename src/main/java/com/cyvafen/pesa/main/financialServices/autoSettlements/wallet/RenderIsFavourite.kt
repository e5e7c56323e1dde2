/*
 * Returns the getCachedIsFavourite value held directly on Services, typed as a nullable Boolean.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services

val RenderIsFavourite: (Services) -> Boolean? = { it.getCachedIsFavourite }
