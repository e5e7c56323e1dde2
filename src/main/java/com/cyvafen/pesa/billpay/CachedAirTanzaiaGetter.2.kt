package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

/**
 * The non-null assertion throws NullPointerException when no cached value is set.
 */
private val CachedAirTanzaiaGetter: Services.() -> Boolean = {
    getCachedAirTanzaia!!
}
