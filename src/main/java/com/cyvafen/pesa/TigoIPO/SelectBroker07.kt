/*
 * Sets the passed services' selectedbroker to "B07", replacing any earlier broker choice.
 */
package com.cyvafen.pesa.TigoIPO

import com.cyvafen.pesa.Services

internal object SelectBroker07 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.selectedbroker = "B07"
    }
}
