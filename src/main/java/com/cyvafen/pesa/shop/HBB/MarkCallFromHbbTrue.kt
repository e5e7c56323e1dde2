/*
 * Stores true for the call-from-HBB preference flag; MarkCallFromHbbFalse clears it.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services

object MarkCallFromHbbTrue : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.savecallFromHBB(true)
    }
}
