/*
 * Sets the favourite item cached on the shared Services to null.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

object ClearCachedFavouriteItem : (Services) -> Unit by { it.cachedFavouriteItem = null }
