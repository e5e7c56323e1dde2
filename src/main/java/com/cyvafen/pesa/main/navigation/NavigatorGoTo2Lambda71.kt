package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object NavigatorGoTo2Lambda71 : (Services) -> Unit {
    override fun invoke(p1: Services) {
        // Only ever sets the flag to true; nothing in this object clears it.
        p1.cachedIsTigoShopMobileServices = true
    }
}
