/*
 * Reads getCachedFavouriteId from a Services instance and returns it, nullable String.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

private object CachedFavouriteIdSelectorB : (Services) -> String? by {
    it.getCachedFavouriteId
}
