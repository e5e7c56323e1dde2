/*
 * Back-press hook that sets the cached favourite flag on Services to false.
 */
package com.cyvafen.pesa.banktransfer

import com.cyvafen.pesa.Services

object OnBackPressedClearCachedIsFavourite : (Services) -> Unit by { it.cachedIsFavourite = false }
