/*
 * Sets the cached IPO value on Services to null when invoked.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ClearCachedIpo : (Services) -> Unit {
    override fun invoke(services: Services) = services.setCachedIPO(null)
}
