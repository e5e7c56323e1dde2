/*
 * Stores an empty string as the buy-bundle sync date in preferences.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

object ClearBuyBundleSyncDate : (Services) -> Unit {
    override fun invoke(services: Services) = services.preferences.saveBuyBundleSyncDate("")
}
