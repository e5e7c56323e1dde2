/*
 * Returns the cached favourite flag from Services, the same read as
 * DSTVFragmentBackCachedIsFavourite.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object DSTVFragmentCachedIsFavourite : (Services) -> Boolean {
    override fun invoke(services: Services) = services.getCachedIsFavourite
}
