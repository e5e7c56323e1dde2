/*
 * Returns the nullable favourite id that Services exposes as getCachedFavouriteId when invoked.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

private object CachedFavouriteIdSelector : (Services) -> String? by {
    it.getCachedFavouriteId
}
