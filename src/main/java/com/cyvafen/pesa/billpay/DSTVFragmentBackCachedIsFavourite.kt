/*
 * Reads the cached favourite flag from Services and returns it unchanged.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object DSTVFragmentBackCachedIsFavourite : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getCachedIsFavourite
}
