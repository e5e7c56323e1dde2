/*
 * Sets the favourite id cached on the shared Services to null.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

object ClearCachedFavouriteId : (Services) -> Unit by {
    it.cachedFavouriteId = null
}
