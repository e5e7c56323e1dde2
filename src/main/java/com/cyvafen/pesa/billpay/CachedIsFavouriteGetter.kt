/*
 * Returns the cached favourite flag from a Services receiver, which may be null.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

private val CachedIsFavouriteGetter: Services.() -> Boolean? = {
    getCachedIsFavourite
}
