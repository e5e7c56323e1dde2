/*
 * Clears the TigoBoomBuyBundles preference by saving an empty string over it.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object OnViewCreatedClearTigoBoomBundles : (Services) -> Unit {

    override fun invoke(services: Services) {
        services.preferences.saveTigoBoomBuyBundles("")
    }
}
