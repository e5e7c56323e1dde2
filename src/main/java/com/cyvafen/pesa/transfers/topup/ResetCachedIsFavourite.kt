/*
 * Sets the cached favourite flag on Services to false rather than null.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

object ResetCachedIsFavourite : (Services) -> Unit by { it.cachedIsFavourite = false }
