/*
 * Resets the saved called-from-HBB preference to false through the shared Services preferences.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import com.cyvafen.pesa.Services

internal object ClearCalledFromHbb : (Services) -> Unit {
    override operator fun invoke(services: Services) {
        services.preferences.savecallFromHBB(false)
    }

}
