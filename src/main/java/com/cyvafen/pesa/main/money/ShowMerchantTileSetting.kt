/*
 * Reads the show-merchant-tile setting from preferences and returns it unchanged, possibly null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object ShowMerchantTileSetting : (Services) -> Boolean? {

    override fun invoke(services: Services): Boolean? {
        return services.preferences.retrieveShowMerchantTile()
    }
}
