/*
 * Selector that reads the called-from-shop flag from the Services preferences as a nullable
 * Boolean.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Services

internal object CalledFromTigoShopSelector : (Services) -> Boolean?  {
    override fun invoke(service: Services) = service.preferences.retrieveCalledFromTigoShop()
}
