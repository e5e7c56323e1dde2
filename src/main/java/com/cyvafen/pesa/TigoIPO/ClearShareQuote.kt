/*
 * Clears the saved number-of-shares quote by storing an empty string in preferences.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object ClearShareQuote : (Services) -> Unit {

    override fun invoke(services: Services) = services.preferences.noofshareqoute("")
}
