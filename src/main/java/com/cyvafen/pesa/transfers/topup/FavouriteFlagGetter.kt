/*
 * Reads the cached favourite flag from Services, which may be null.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

object FavouriteFlagGetter : (Services) -> Boolean? by { it.getCachedIsFavourite }
