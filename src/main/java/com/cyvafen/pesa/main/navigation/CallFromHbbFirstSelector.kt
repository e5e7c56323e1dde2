/*
 * Selector that reads a flag from the given Services preferences, typed as a nullable Boolean.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object CallFromHbbFirstSelector : (Services) -> Boolean? {
    override fun invoke(service: Services) = service.preferences.retrievecallFromHBB()
}
