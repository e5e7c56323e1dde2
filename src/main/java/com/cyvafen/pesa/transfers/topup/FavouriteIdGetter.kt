/*
 * Reads the favourite id cached on Services, which may be null.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

object FavouriteIdGetter : (Services) -> String? by { it.getCachedFavouriteId }
