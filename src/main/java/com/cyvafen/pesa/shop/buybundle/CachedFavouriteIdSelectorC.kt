/*
 * Maps a Services instance to its nullable getCachedFavouriteId string value when invoked.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

private object CachedFavouriteIdSelectorC : (Services) -> String? by {
    it.getCachedFavouriteId
}
