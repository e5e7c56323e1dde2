/*
 * Returns true when listIPOMenu is non-null, so reading it with !! will not throw.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object IpoMenuPresentSelector: (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getIPO.listIPOMenu != null
}
