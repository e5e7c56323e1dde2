package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object NavigatorGoTo2Lambda77 : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Only ever sets the flag to true; same body as NavigatorGoTo2Lambda71.
        services.cachedIsTigoShopMobileServices = true
    }
}
