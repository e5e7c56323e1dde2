/*
 * Performs the same preference read as the first selector, exposed as a separate nullable Boolean
 * selector.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object CallFromHbbSecondSelector : (Services) -> Boolean? {
    override fun invoke(service: Services) = service.preferences.retrievecallFromHBB()
}
