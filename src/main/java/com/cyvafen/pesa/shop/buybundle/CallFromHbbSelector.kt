/*
 * Reads retrievecallFromHBB() from services.preferences, not from a cached field, and returns it
 * unchanged.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services

object CallFromHbbSelector : (Services) -> Boolean? {
    override fun invoke(services: Services): Boolean? {
        val result=services.preferences.retrievecallFromHBB()
        return (result)
    }

}
