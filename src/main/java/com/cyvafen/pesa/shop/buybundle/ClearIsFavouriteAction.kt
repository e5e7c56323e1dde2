/*
 * Sets the Services cachedIsFavourite flag to false rather than to null.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

private object ClearIsFavouriteAction : (Services) -> Unit by {
    it.cachedIsFavourite = false
}
