/*
 * Resets the Services cachedFavouriteId to null, dropping any stored favourite id.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

private object ClearFavouriteIdAction : (Services) -> Unit by {
    it.cachedFavouriteId = null
}
