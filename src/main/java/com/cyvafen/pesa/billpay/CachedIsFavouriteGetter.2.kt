package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * Passes the cached value through unchanged, so callers must handle null.
 */
internal object CachedIsFavouriteGetter: (Services) -> Boolean? {
    override fun invoke(s: Services) = s.getCachedIsFavourite
}
