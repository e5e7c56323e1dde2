/*
 * Reads the nullable callFromHBB flag kept in the Services preferences.
 */
package com.cyvafen.pesa.transfers

import com.cyvafen.pesa.Services

internal object CallFromHbbLookup : (Services) -> Boolean? {
    override fun invoke(services: Services) = services.preferences.retrievecallFromHBB()
}
