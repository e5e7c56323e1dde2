/*
 * Sets the cached IPO menu list to null and requires a cached IPO object to be present.
 */
package com.cyvafen.pesa.tigoapp.personalinfo

import com.cyvafen.pesa.Services

object ClearIpoMenuAction : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIPO!!.listIPOMenu = null
    }
}
