/*
 * Same read as FavouriteIdGetter: the cached favourite id, possibly null.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

object FavouriteIdGetterThree : (Services) -> String? by { it.getCachedFavouriteId }
