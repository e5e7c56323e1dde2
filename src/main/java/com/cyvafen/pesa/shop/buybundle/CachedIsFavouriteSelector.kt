/*
 * Returns the getCachedIsFavourite value of a Services instance, typed as nullable Boolean.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

private object BuyBundleCachedIsFavouriteSelector : (Services) -> Boolean? by {
    it.getCachedIsFavourite
}
