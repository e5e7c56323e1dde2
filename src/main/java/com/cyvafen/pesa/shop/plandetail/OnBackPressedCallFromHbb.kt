/*
 * Asks the preferences held by Services for the stored callFromHBB flag and returns it as is.
 */
package com.cyvafen.pesa.shop.plandetail

import com.cyvafen.pesa.Services

internal object OnBackPressedCallFromHbb : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean {
        return services.preferences.retrievecallFromHBB()
    }
}
