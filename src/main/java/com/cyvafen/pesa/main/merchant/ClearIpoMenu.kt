/*
 * Clears the cached IPO menu list; throws NullPointerException when Services holds no cached IPO.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object ClearIpoMenu : (Services) -> Unit {
    override fun invoke(services: Services) {
        val cachedIPO = services.cachedIPO
        cachedIPO!!.listIPOMenu = null
    }
}
