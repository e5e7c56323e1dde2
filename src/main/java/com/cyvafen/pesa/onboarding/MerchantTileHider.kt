/*
 * Stores false as the show-merchant-tile preference; MerchantTileShower stores true.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object MerchantTileHider : (Services) -> Unit {
    override fun invoke(services: Services) {
        services.preferences.saveShowMerchantTile(false)
    }
}
