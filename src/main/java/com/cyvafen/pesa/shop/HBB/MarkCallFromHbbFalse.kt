/*
 * Stores false for the call-from-HBB flag in preferences; MarkCallFromHbbTrue sets it.
 */
package com.cyvafen.pesa.shop.HBB

import com.cyvafen.pesa.Services

object MarkCallFromHbbFalse : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.savecallFromHBB(false)
    }
}
