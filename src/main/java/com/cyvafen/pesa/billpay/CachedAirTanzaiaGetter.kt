/*
 * Reads the cached getCachedAirTanzaia flag from Services and treats both null and false as false.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services

internal object CachedAirTanzaiaGetter : (Services) -> Boolean
{
    override fun invoke(services: Services) = services.getCachedAirTanzaia == true
}
