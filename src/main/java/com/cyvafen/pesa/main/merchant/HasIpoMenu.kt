/*
 * True only when a cached IPO exists with a non-null menu list.
 */
package com.cyvafen.pesa.main.merchant

import com.cyvafen.pesa.Services

object HasIpoMenu : (Services) -> Boolean {
    override fun invoke(services: Services) : Boolean {
        val cachedIPO = services.cachedIPO
        return cachedIPO?.listIPOMenu != null
    }
}
