/*
 * Stores true as the show-merchant-tile preference; MerchantTileHider stores false.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object MerchantTileShower : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveShowMerchantTile(true)
    }
}
