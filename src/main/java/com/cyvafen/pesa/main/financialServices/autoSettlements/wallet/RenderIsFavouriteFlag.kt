/*
 * Returns the same getCachedIsFavourite value as RenderIsFavourite, read from Services.
 */
package com.cyvafen.pesa.main.financialServices.autoSettlements.wallet

import com.cyvafen.pesa.Services

val RenderIsFavouriteFlag: (Services) -> Boolean? = { it.getCachedIsFavourite }
