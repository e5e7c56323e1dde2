/*
 * Back-press hook that resets the cached favourite id on Services to null.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

object OnBackPressedClearCachedFavouriteId : (Services) -> Unit by { it.cachedFavouriteId = null }
