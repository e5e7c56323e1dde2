/*
 * Reads the cached favourite flag from Services, like FavouriteFlagGetter.
 */
package com.cyvafen.pesa.transfers.topup

import com.cyvafen.pesa.Services

object PresenterFavouriteFlagGetter : (Services) -> Boolean? by { it.getCachedIsFavourite }
