/*
 * Clears the saved quote amount by storing an empty string in preferences.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object ClearQuoteAmount : (Services) -> Unit {
    override fun invoke(services: Services)  = services.preferences.qouteamount("")
}
