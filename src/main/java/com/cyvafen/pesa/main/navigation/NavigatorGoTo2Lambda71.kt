/*
 * Sets the Services flag cachedIsTigoShopMobileServices to true; it never sets it to false.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object NavigatorGoTo2Lambda71 : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.cachedIsTigoShopMobileServices = true
    }
}
