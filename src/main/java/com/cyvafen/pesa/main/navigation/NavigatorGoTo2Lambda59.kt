package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object NavigatorGoTo2Lambda59 : (Services) -> Boolean {
    override fun invoke(p1: Services): Boolean {
        // Throws NullPointerException if the cached list is null; true for two or more cards.
        return p1.getCachedVirtualCardList!!.size >= 2
    }
}
